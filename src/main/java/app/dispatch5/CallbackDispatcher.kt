/*
 * Acts as one callback object whose behaviour is chosen by the target it wraps and, for activity
 * results and task continuations, by its kind. Activity results are routed to a portfolio list, an
 * analytics page, a DeFi chooser sheet or a WalletConnect sign screen. Other entry points title
 * the loyalty tabs, forward scroll offsets to a lambda, reload assigned wallets after a fragment
 * result and continue Play-services tasks. Tab, scroll and fragment-result callbacks ignore kind.
 * Every path casts target to the type it expects, so a target that does not match its kind fails
 * with ClassCastException only when the callback fires.
 */
package app.dispatch5

import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.WalletConnectConnectSignFragment
import app.wallet.connection.WalletConnectConnectSignViewModel
import app.holders.BaseActivity
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.defi.portfolio_chooser.ActionPortfolioChooserBottomSheet
import com.fenmetix.crypto.portfolio_analytics.components.fragment.ItemsListDetailsFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import intent.IntentExtras
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.components.fragment.PortfolioAnalyticsFragment
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView
import android.view.LayoutInflater
import androidx.core.widget.NestedScrollView
import android.widget.TextView
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.wallet.connection.AssignedWalletsViewModel
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.AssignedWalletsFragment
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

// One shared callback object; kind selects which of the wrapped callbacks this instance stands for.
// The activity-result kinds 3, 14 (the DeFi portfolio chooser's add-portfolio result) and 22 (the WalletConnect sign
// screen's request result) are built (R8's g -> ActivityResultCallback.onActivityResult); the other kinds
// and the library interfaces R8 merged into the class wait in CallbackDispatcher.2.kt (li.j_2, the loyalty tabs'
// titles, and androidx.core.widget.i_2, the new home's scroll, are built).
// Kind 4 (an analytics page's connected portfolio) is built; analyticsHost,
// getAnalyticsViewModel() and refreshViews() are the built page's host and the screen's viewModel and updateFragments().
// f (R8's q0_2, FragmentResultListener.onFragmentResult) is built: the assigned wallets reload once the
// screen's embedded chooser has assigned a wallet (ElriBexChooserFragment.WALLET_ASSIGNED_RESULT).
class CallbackDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : ActivityResultCallback<ActivityResult>, TabLayoutMediator.TabConfigurationStrategy,
    NestedScrollView.OnScrollChangeListener, FragmentResultListener, Continuation<Any?, Any?> {

    /**
     * The key and bundle are never read, so any result delivered to this listener refreshes the
     * assigned wallets; target must be an AssignedWalletsFragment.
     */
    override fun onFragmentResult(key: String, bundle: Bundle) {
        val fragment = target as AssignedWalletsFragment
        fragment.viewModelLazy.value.refreshAssignedWallets()
    }

    /**
     * Kinds other than 3, 4, 14 and 22 fall through and do nothing. The returns inside branches
     * end early, but nothing follows the when anyway.
     */
    override fun onActivityResult(activityResult: ActivityResult) {
        when (kind) {
            3 -> {
                val result =
                    activityResult
                val fragment = target as ItemsListDetailsFragment
                // -1 is Activity.RESULT_OK. A cancelled result, missing data or no readable
                // selection leaves the fragment unchanged.
                if (result.getResultCode() == -1) {
                    val data = result.data
                    if (data != null) {
                        // API 34 and above read the selection through IntentExtras. Older versions
                        // read arg_selected_portfolio with a safe cast, so an extra of another
                        // type yields null and nothing is applied.
                        val selectedPortfolio: PortfolioSelectionModel?
                        if (Build.VERSION.SDK_INT > 33) {
                            selectedPortfolio = (IntentExtras.getSelectedPortfolio(data) as PortfolioSelectionModel?)
                        } else {
                            selectedPortfolio =
                                data.getParcelableExtra<Parcelable>("arg_selected_portfolio") as? PortfolioSelectionModel
                        }
                        if (selectedPortfolio != null) {
                            fragment.applySelection(selectedPortfolio)
                            return
                        }
                    }
                }
            }

            4 -> {
                val data =
                    activityResult
                val fragment = target as PortfolioAnalyticsFragment
                // Only RESULT_OK with a readable portfolio extra changes the page; every other
                // case is ignored.
                if (data.getResultCode() == -1) {
                    val intent = data.getData()
                    var payload: PortfolioKt? =
                        null
                    if (intent != null) {
                        if (Build.VERSION.SDK_INT > 33) {
                            payload = (IntentExtras.getPortfolio(intent) as PortfolioKt?)
                        } else {
                            payload = intent.getParcelableExtra<Parcelable>("extra_key_portfolio") as? PortfolioKt
                        }
                    }
                    if (payload != null) {
                        // A null host means the fragment is not attached, and the picked portfolio
                        // is then dropped.
                        val host = fragment.host
                        if (host != null) {
                            val identifier = payload.identifier
                            val activity = host as PortfolioAnalyticsActivity
                            // portfolioId is assigned first, so reload() and updateFragments() run
                            // after the view model already holds the new identifier.
                            activity.viewModel.portfolioId = identifier
                            activity.viewModel.reload()
                            activity.updateFragments()
                            (activity.binding.portfolioSelectionView as PortfolioSelectionView).setEnabled(false)
                            return
                        }
                    }
                }
            }

            14 -> {
                val result =
                    activityResult
                // The result code is not checked, so the chooser refreshes even when the launched
                // screen was cancelled.
                val sheet = target as ActionPortfolioChooserBottomSheet
                sheet.chooserViewModel.refresh()
            }
            22 -> {
                val result = activityResult
                val fragment = target as WalletConnectConnectSignFragment
                // On OK, an extra_wc_error string is forwarded to the view model's onError. OK
                // without data, or without that extra, does nothing.
                if (result.getResultCode() == -1) {
                    val it = result.getData()
                    if (it == null) {
                        return
                    }
                    val error = it.getStringExtra("extra_wc_error")
                    if (error != null) {
                        ((fragment.viewModel as WalletConnectConnectSignViewModel)).onError(error)
                        return
                    }
                } else {
                    // 0 is RESULT_CANCELED. Only a cancel hides the progress indicator, and only
                    // when the hosting activity is a BaseActivity; any other code is ignored.
                    val resultCode = result.getResultCode()
                    if (resultCode != 0) {
                        return
                    }
                    val it = fragment.getActivity()
                    if (it != null) {
                        val it2: BaseActivity?
                        if (it is BaseActivity) {
                            it2 = it
                        } else {
                            it2 = null
                        }
                        if (it2 != null) {
                            it2.showProgress(false)
                            return
                        }
                    }
                }
            }
        }
    }

    // R8's li.j_2.h is TabLayoutMediator.TabConfigurationStrategy.onConfigureTab (the loyalty tabs).
    override fun onConfigureTab(
        tab: TabLayout.Tab,
        position: Int,
    ) {
        val loyaltyActivity = target as LoyaltyActivity
        val resId: Int
        // Titles follow the adapter's item ids, not positions. Id 1 is quests, 2 is referrals and
        // 3 is rewards, so an adapter returning id 2 at position 0 makes the first tab read
        // referrals. A missing adapter or any other id throws IndexOutOfBoundsException.
        val tabId: Long? = loyaltyActivity.pagerAdapter?.getItemId(position)
        if (tabId != null) {
            val itemId = tabId.toLong()
            if (itemId != 1L) {
                if (itemId != 2L) {
                    if (itemId != 3L) {
                        throw IndexOutOfBoundsException()
                    }

                    resId = R.string.loyalty_tab_rewards
                } else {
                    resId = R.string.loyalty_tab_referrals
                }
            } else {
                resId = R.string.loyalty_tab_quests
            }
        } else {
            throw IndexOutOfBoundsException()
        }

        // The layout is inflated without a parent, and its root must be a TextView, because the
        // cast below otherwise throws.
        val tabView = LayoutInflater.from(loyaltyActivity).inflate(R.layout.loyalty_tab_title, null)
        // setCustomView assigns the view and refreshes the tab. The title is then set on the view
        // that the tab holds.
        tab.customView = tabView
        val view = tab.customView
        ((view as TextView)).setText(loyaltyActivity.getString(resId))
    }

    // R8's androidx.core.widget.i_2.k is NestedScrollView.OnScrollChangeListener.onScrollChange.
    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // target must be a four-Int lambda. The arguments pass in the order scrollX, scrollY,
        // oldScrollX, oldScrollY, and the view itself is not passed on.
        @Suppress("UNCHECKED_CAST")
        val callback = target as (Int, Int, Int, Int) -> Unit
        callback.invoke(scrollX, scrollY, oldScrollX, oldScrollY)
    }

    // The Play-services task continuation (R8's then), compile-only
    // (no file constructs these kinds); kind 6, Crashlytics' report enqueued, waits in CallbackDispatcher.2.kt
    // (fj/cj/ok R8 internals).
    override fun then(task: Task<Any?>): Any? {
        // The incoming task's result or failure is never inspected. Each kind reacts only to the
        // previous task having completed.
        when (kind) {
            7 -> {
                (target as CountDownLatch).countDown()
                return null
            }

            16 -> {
                // The callable's return value is cast to Task, so the continuation chains onto
                // that task. A non-Task return throws ClassCastException.
                return (target as Callable<*>).call() as Task<*>
            }

            else -> {
                (target as Runnable).run()
                // Tasks.forResult gives an already completed, successful task, so anything chained
                // after a runnable kind proceeds at once with a null result.
                return Tasks.forResult<Any?>(null)
            }
        }
    }
}
