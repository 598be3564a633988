/*
 * Packs many small UI callbacks into one Function1 class. The integer caseId picks a branch of
 * invoke. Each branch casts captured, outer and the invoked argument to the types it expects, so a
 * handler only works when it is built with the matching pair of objects for its kind. The argument
 * is the event value, such as a typed string, a page index, a captcha result or a switch state.
 * Most branches push that value into a view, a view model or an analytics call and then return
 * Unit, and a caseId with no branch does nothing.
 */
package app.callback

import com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixFragment
import com.fenmetix.crypto.portfolio_v2.custom_view.DalmeTixInputField
import android.animation.ObjectAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioFragment
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import app.analytics.shareViewImage
import app.ui.binding.PageBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.components.fragment.VerticalParentListFragment
import android.widget.HorizontalScrollView
import android.widget.RadioButton
import android.widget.RadioGroup
import app.callbacks2.CoinOverviewRunnable
import app.captcha.CaptchaResult
import app.ui.binding.DashboardBinding2
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.components.fragment.ItemsListDetailsFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView
import extensions.onGlobalLayout
import toast.ToastUtils
import app.placeholder.MultiTypeViewHolder
import home.model.NotablePortfolioModel
import errors.ErrorNotifier
import profile.username.EditUsernameViewModel
import android.view.View
import ads.actions.AppGlobals
import app.ads2.AdPlacement
import app.ads2.ListAd
import app.exitprice.ExitPriceItemView
import app.ui.binding.ItemExitPriceBinding
import com.fenmetix.crypto.ads.NewHomeBanner
import com.fenmetix.crypto.usergoal.model.ExitInputType
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.PortfolioAnalyticsEmptyStateView
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsEmptyStateModel
import app.analytics.openLink
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.edit.parent.EditParentPortfolioFragment
import editparent.EditParentViewModel
import androidx.appcompat.widget.AppCompatEditText
import java.math.BigDecimal
import androidx.appcompat.widget.SwitchCompat
import app.analytics.setCheckedSilently
import com.fenmetix.crypto.notification.NotificationPermissionActivity
import com.fenmetix.crypto.notification.NotificationPermissionType
import com.fenmetix.crypto.portfolio.edit.wallet.EditWalletPortfolioFragment
import notification.NotificationPermissionUtils
import com.fenmetix.crypto.category.CategoryDetailsActivity
import com.fenmetix.crypto.widgets.CurrencyActionView

// Kind 9 (the username edit's captcha answer, PortfolioResponseCallback2 kind 6), kind 0 (a notable portfolio row's
// tap), kinds 21/22 (the portfolio analytics screen's page selected / message), kind 27 (an items list filter chip),
// kind 8 (the exit price row's percent field), kind 20 (the new home's web ad banner answer), kind 6 (the edit parent
// portfolio's add-address answer), kind 26 (an analytics empty state's learn-more link, built by nothing), kind 1 (an
// amount field's value passed on while its tag is true, built by nothing), kind 13 (the edit wallet portfolio's
// transaction notifications switch) and kind 24 (a category's currency pick, built by nothing) are here; the other
// kinds wait in UiActionHandler.2.kt.
class UiActionHandler(val caseId: Int, val captured: Any?, val outer: Any?) : Function1<Any?, Unit> {
    /**
     * Takes a function as captured and forwards it unchanged to the primary constructor, so
     * callers holding a lambda build the same object; branches 0, 9 and 1 cast captured back to a
     * function type before calling it.
     */
    constructor(caseId: Int, captured: Function1<*, *>, outer: Any?) : this(caseId, captured as Any?, outer)

    /**
     * A caseId paired with captured or outer objects of the wrong type fails with
     * ClassCastException at the first cast inside that branch, before any side effect of the
     * branch runs.
     */
    override fun invoke(it: Any?) {
        when (caseId) {
            0 -> {
                @Suppress("UNCHECKED_CAST") val onItemClick = captured as (Any?) -> Unit
                // boundItem is read on each tap rather than stored, so a recycled view holder
                // reports the token of the row it currently shows.
                onItemClick(((outer as MultiTypeViewHolder).boundItem as NotablePortfolioModel).token)
                Unit
            }
            5 -> {
                val address = it as String
                val inputField = captured as DalmeTixInputField
                val fragment = outer as DalmeTixFragment
                val binding = inputField.binding
                // The address is copied back into the field only while its edit text has focus and
                // the value is non-empty, so an empty value never overwrites it; refreshState
                // still runs on every call.
                if (binding.etDalmeTix.hasFocus() && address.isNotEmpty()) {
                    inputField.address = address
                }
                fragment.refreshState()
                // The clear button is shown for any non-empty value; nothing in this branch hides
                // it when the value becomes empty.
                if (address.isNotEmpty()) app.analytics.showView(binding.btnDalmeTixClear)
                Unit
            }
            9 -> {
                val value = it as CaptchaResult
                val viewModel = outer as EditUsernameViewModel
                @Suppress("UNCHECKED_CAST") val block = captured as (String?) -> Unit
                // On success, loading is raised before the block runs with the captcha data. On
                // failure, the data goes to ErrorNotifier together with the view model's
                // errorMessage, and loading is left as it was.
                if (value.success) {
                    viewModel.loading.value = true
                    block(value.data)
                } else ErrorNotifier.showError(value.data, viewModel.errorMessage)
                Unit
            }
            21 -> {
                val position = it as Int
                val binding = captured as DashboardBinding2
                val activity = outer as PortfolioAnalyticsActivity
                val radioGroup = binding.tertiaryView as RadioGroup
                val scrollListView = binding.svAnalyticsSection as HorizontalScrollView
                // Relies on the radio group's children lining up one to one with page positions:
                // position 2 checks the third button, and a position past the last child gives
                // null and fails the cast.
                val filterRadioButton = radioGroup.getChildAt(position) as RadioButton
                filterRadioButton.isChecked = true
                // The scroll view is moved only when the newly checked button is not already
                // visible inside it.
                if (!PortfolioAnalyticsActivity.isViewVisibleInScroll(
                        filterRadioButton,
                        scrollListView
                    )
                ) {
                    // A pending scroll is consumed once: it is cleared first, then
                    // CoinOverviewRunnable kind 6 runs with the button and binding after the
                    // button's next layout pass.
                    if (activity.viewModel.pendingScroll != null) {
                        activity.viewModel.pendingScroll = null
                        filterRadioButton.onGlobalLayout {
                            CoinOverviewRunnable(
                                activity,
                                filterRadioButton,
                                binding,
                                6
                            ).invoke()
                        }
                    } else {
                        // centers the checked section in the scroll view
                        ObjectAnimator.ofInt(
                            scrollListView,
                            "scrollX", filterRadioButton.left - scrollListView.width / 2
                        ).apply {
                            // Worked example: with the button's left edge at 600 px and a scroll
                            // view 400 px wide, scrollX animates to 600 - 200 = 400 over 200 ms.
                            duration = 200
                            start()
                        }
                    }
                }
                Unit
            }
            22 -> {
                val message = it as String
                val context = captured as PortfolioAnalyticsActivity
                val activity = outer as PortfolioAnalyticsActivity
                // captured and outer are both PortfolioAnalyticsActivity; the first serves as the
                // toast context, and the second supplies the binding whose selection view is
                // enabled again after the message.
                ToastUtils.showToast(context, message)
                (activity.binding.secondaryView as PortfolioSelectionView).isEnabled = true
                Unit
            }
            28 -> {
                val fragment = captured as VerticalParentListFragment
                val binding = outer as PageBinding
                // The tracked name is null when the view model has no analyticsModel.
                AnalyticsTracker.trackAnalyticsShareClicked(fragment.viewModel.analyticsModel?.name)
                val parent = (binding.rootView as ConstraintLayout)
                // The share background is applied just before shareViewImage captures the three
                // listed views, and the normal background is restored right after that call
                // returns.
                parent.setBackgroundResource(R.drawable.analytic_detail_background_share)
                parent.shareViewImage(
                    arrayOf(
                        R.id.horizontal_view,
                        R.id.horizontal_view_scroll_container,
                        R.id.nestedScrollView
                    )
                )
                parent.setBackgroundResource(R.drawable.analytic_detail_background)
                Unit
            }
            8 -> {
                val value = it as Double
                val binding = captured as ItemExitPriceBinding
                val view = outer as ExitPriceItemView
                // Values above 100 are clamped. Typing 150 rewrites the field to "100" and reports
                // 100.0, while 42.5 passes through unchanged and leaves the text as typed.
                if (value > 100) binding.lastPriceExitView.setText("100")
                val item = view.item
                val callback = view.inputPriceSet
                // Nothing is reported while the row has no item or no inputPriceSet callback.
                if (item != null && callback != null) {
                    callback(ExitInputType.Percent, if (value > 100) 100.0 else value, item)
                }
                Unit
            }
            20 -> {
                val hasData = it as Boolean
                val view = captured as NewHomeBanner
                val ad = outer as ListAd
                // A failed load is reported under the HpAd placement with this ad's id. The banner
                // and its webview container then both get the same visibility: GONE for false,
                // VISIBLE for true.
                if (!hasData) {
                    AppGlobals.onAdFailed(view.context, AdPlacement.HpAd, ad.id)
                }
                view.visibility = if (hasData) View.VISIBLE else View.GONE
                view.binding.containerAdsNewHomeWebview.visibility = hasData.let {
                    if (!it) View.GONE else View.VISIBLE
                }
                Unit
            }
            7 -> {
                val fragment = captured as AddPortfolioFragment
                val connection = outer as ConnectionPortfolio
                // The selection is tracked first. Showing the options is then handed to openAction
                // as a lambda, so it runs only if and when openAction calls it.
                AnalyticsTracker.trackConnectionSelected(
                    fragment.viewModel.source, connection.id, true, false,
                    connection.portfolioType
                )
                fragment.openAction { fragment.showPortfolioOptions(connection) }
                Unit
            }
            6 -> {
                val source = it as String
                val fragment = captured as EditParentPortfolioFragment
                val vm = outer as EditParentViewModel
                val launcher = fragment.launcher
                // With no launcher the answer is dropped. Otherwise the new-connection screen
                // opens for the parent portfolio's id, with the received source and the flag set
                // to true.
                if (launcher != null) {
                    val intent = NewConnectionActivity.createIntent(
                        fragment.requireContext(), source,
                        vm.portfolio.id, true
                    )
                    launcher.launch(intent, null)
                }
                Unit
            }
            26 -> {
                val link = (outer as AnalyticsEmptyStateModel).learnMoreLink
                (captured as PortfolioAnalyticsEmptyStateView).context.openLink(link, true)
                Unit
            }
            27 -> {
                val fragment = captured as ItemsListDetailsFragment
                val filter = outer as AnalyticsFilterModel
                val viewModel = fragment.viewModel
                // Tapping the chip that is already selected does nothing. Otherwise the first
                // selected filter is cleared, the one with the same key is marked, and the data
                // reloads. For example, with A selected, tapping B leaves A false and B true. If
                // no cached filter has the key, none ends up selected, yet the reload still runs.
                if (filter.key != viewModel.getSelectedFilter()?.key) {
                    val cache = viewModel.filters

                    cache.firstOrNull { it.selected }?.let { it.selected = false }
                    cache.find { it.key == filter.key }?.let {
                        it.selected = true
                    }

                    // The same list object, with its flags changed in place, is assigned back to
                    // filtersData.value so that its observers see the new selection before
                    // loadData runs.
                    viewModel.filtersData.value = cache
                    viewModel.loadData(true, true)
                }
                Unit
            }
            13 -> {
                val checked = it as Boolean
                val fragment = captured as EditWalletPortfolioFragment
                val switch = outer as SwitchCompat
                // Only turning the switch on is checked. If system notifications are off, the
                // switch is reset without firing its listener and the permission screen opens for
                // ALERTS. Turning it off passes through untouched here.
                if (checked) {
                    if (!NotificationPermissionUtils.areNotificationsEnabled(fragment.requireContext())) {
                        switch.setCheckedSilently(false)
                        fragment.startActivity(
                            NotificationPermissionActivity.createIntent(
                                fragment.requireContext(), NotificationPermissionType.ALERTS
                            )
                        )
                    }
                }
                Unit
            }
            1 -> {
                val value = it as BigDecimal
                // The value is forwarded only while the field's tag equals true; any other tag,
                // including null, drops it silently.
                if ((outer as AppCompatEditText).tag == true) {
                    @Suppress("UNCHECKED_CAST") val cb = captured as (BigDecimal?) -> Unit
                    cb(value)
                }
                Unit
            }
            24 -> {
                val text = it as String
                val currencyView = captured as CurrencyActionView
                val activity = outer as CategoryDetailsActivity

                currencyView.text = text
                // The first pick after the fragment loads only clears initialLoad, and every later
                // pick refreshes the coin list. With no coinListFragment, only the label text
                // changes.
                activity.coinListFragment?.run {
                    if (initialLoad) {
                        initialLoad = false
                    } else {
                        viewModel.refreshCoinList(true)
                    }
                }
                Unit
            }
        }
    }
}
