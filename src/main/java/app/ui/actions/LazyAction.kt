package app.ui.actions

import adapters.PortfolioListAdapter
import android.os.Build
import app.analytics.AppPreferences
import app.coroutine2.MainViewModel
import app.session.SessionManager
import addtransaction.PortfolioDeleteCallback
import android.view.ViewGroup
import app.ui.ToastUtils
import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import androidx.lifecycle.viewModelScope
import app.analytics.hideView
import app.analytics.setTintColorRes
import androidx.appcompat.widget.AppCompatImageView
import com.fenmetix.crypto.R
import app.home.WatchlistAdapter
import app.loyalty.rewards.RewardsDiffCallback
import app.newhome.TopWalletsCallback
import com.fenmetix.crypto.home.new_home.tabs.fragment.NewHomeTopWalletsFragment
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionDetailsFragment
import discover.wallet.DiscoverListViewModel
import discover.wallet.LoadMoreLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import portfolio.connection.ui.PortfolioActionHandler
import portfolio.connection.ui.PortfolioAdapter
import androidx.lifecycle.ViewModelProvider
import app.portfolio.viewmodel.SelectReceiveNetworkViewModel
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosSelectReceiveNetworkFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHiddenFragment
import app.walletconnect.WalletConnectViewModel
import adapters.TransactionAlertTypesAdapter
import app.ui.callbacks.ActionHandler
import com.fenmetix.crypto.portfolio_v2.fragment.TransactionAlertTypesFragment
import com.fenmetix.crypto.home.alerts.AlertsListFragment
import app.placeholder.MultiItemViewHolder
import discover.adapters.DiscoverItemAdapter

// Kinds 9 (the transaction alert types sheet's adapter), 18 (the alerts section's reload) and 0 (the discover row's
// adapter) are built. Kinds 1, 5, 8, 10, 11, 14, 17, 19, 20 and 22 wait in LazyAction.2.kt (src/pending): no built file
// constructs them (their callers are pending) and several of their targets are not in the build.

/**
 * Deferred action: [kind] selects what is run or created for [target].
 */
class LazyAction : () -> Any? {
    val kind: Int
    val target: Any?

    constructor(
        target: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.target = target
    }


    /**
     * Returns either a created object (callback, adapter, view model) or Unit for side-effect
     * kinds; callers must know which kind yields which, since the result type is Any?.
     */
    override fun invoke(): Any? {
        when (kind) {
            // The target is cast unchecked in every branch, so a target of the wrong type for its
            // kind throws ClassCastException here.
            // Kind 2 performs nothing and hands the target back unchanged.
            2 -> return target
            // the discover list row's card adapter (MultiItemViewHolder kind 8; R8 named it ConfirmationCallback)
            0 -> @Suppress("UNCHECKED_CAST") return DiscoverItemAdapter((target as MultiItemViewHolder).listener as (Any?) -> Unit)
            6 -> {
                return ViewModelProvider(target as PortfoliosSelectReceiveNetworkFragment).get(SelectReceiveNetworkViewModel::class.java)
            }
            3 -> {
                val viewModel = target as DiscoverListViewModel
                // The view model's exception handler is added to the context so a failure in
                // loadItems is handled there instead of crashing the scope.
                viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler) {
                    // (R8's loadItems(false): the next page through LoadMoreLoader, offset kept)
                    LoadMoreLoader(false, viewModel).load()
                }
                return Unit
            }
            7 -> {
                val fragment = target as PortfoliosTransactionDetailsFragment
                @Suppress("UNCHECKED_CAST")
                return PortfolioListAdapter(fragment.viewModel.primaryAction as (Any) -> Unit, fragment.viewModel.secondaryAction as (Any) -> Unit)
            }
            12 -> {
                val activity = target as AddTransactionActivity
                ToastUtils.hideKeyboard(activity, activity.binding.amountInput)
                val viewModel = activity.viewModel
                // Loading is set before the request so the screen shows progress until the
                // callback answers.
                viewModel.loading.value = true
                val apiClient = ApiClient.instance
                // A null transaction puts the text "null" into the URL path rather than stopping
                // the request.
                val identifier = viewModel.transaction?.identifier
                val callback = PortfolioDeleteCallback(viewModel, 1)
                // Deletes the transaction on the server
                val url = "${ApiClient.baseUrl}v3/transactions/$identifier"
                val json = JSONObject()
                // A JSONException is only printed; the DELETE is still sent with whatever fields
                // were added.
                try {
                    json.put("isV4", true)
                    json.put("piVersion", "v6")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val body = json.toString().toRequestBody(ApiClient.jsonMediaType)
                apiClient.request(url, HttpMethod.DELETE, ApiClient.defaultHeaders(), body, callback)
                return Unit
            }
            13 -> {
                (target as ViewGroup).hideView()
                return Unit
            }
            15 -> {
                // the main screen's session refresh; its answer sets MainViewModel.sessionStarted through the resume callback
                val viewModel = target as MainViewModel
                SessionManager.refreshSession(
                    viewModel.application,
                    Build.VERSION.SDK_INT < 33 || !AppPreferences.isNotificationPermissionAsked(),
                    viewModel.resumeCallback,
                    null
                )
                return Unit
            }
            16 -> {
                val clickHandler = PortfolioActionHandler(target as ConnectionPortfoliosActivity, 3)
                val adapter = PortfolioAdapter(RewardsDiffCallback(6))
                adapter.itemClickListener = clickHandler
                return adapter
            }
            21 -> {
                return WatchlistAdapter(TopWalletsCallback((target as NewHomeTopWalletsFragment), 1))
            }
            9 -> {
                return TransactionAlertTypesAdapter(ActionHandler(target as TransactionAlertTypesFragment, 20)::invoke)
            }
            18 -> {
                (target as AlertsListFragment).reloadAlerts()
                return Unit
            }
            // Kind 5 is compile-only (no file constructs it); the attr 2130969290 (a type 0x04
            // number) -> R.attr.f70Color, as DispatchingAction kind 12.
            5 -> {
                (target as AppCompatImageView).setTintColorRes(R.attr.f70Color)
                return Unit
            }
            4 -> {
                (target as PortfolioHiddenFragment).getBaseActivity().let { it as? HomeActivity }?.showHome()
                return Unit
            }
            else -> {
                // Every kind not listed above, including negative values, lands here and expects a
                // WalletConnectViewModel.
                (target as WalletConnectViewModel).emitConnected()
                return Unit
            }
        }
        // the kinds that wait in LazyAction.2.kt
        return Unit
    }
}
