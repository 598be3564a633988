/*
 * Receives results returned to the coin overview screen, acting both as a fragment result listener
 * and as an activity result callback, with the kind fixed at construction choosing the branch.
 * Fragment results either save a newly added note or, after a transaction edit, refresh markets,
 * news and transactions. Activity results take one of three paths. Some mark the view model ready
 * and refresh the fragment. One stores a newly picked exchange pair in Realm and restarts the
 * chart. The last clears the portfolio lock and broadcasts the change.
 */
package app.callbacks2

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentResultListener
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.dispatch4.TaskDispatcher
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.models.PriveLia
import intent.IntentExtras
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CoinOverviewResultHandler(val fragment: CoinOverviewFragment, val kind: Int) : FragmentResultListener, ActivityResultCallback<ActivityResult> {

    override fun onFragmentResult(key: String, bundle: Bundle) {
        when (kind) {
            0 -> {
                // A bundle without the notes key does nothing; with it, the note is shown at once
                // and then saved in a coroutine on the main dispatcher combined with the view
                // model's scopeContext.
                val notes = bundle.getString("extra_key_notes")
                if (notes != null) {
                    val vm = fragment.viewModel
                    AnalyticsTracker.dispatchEvent("coin_details_note_added", false, true, false, AnalyticsParam("coin", vm.coin.identifier))
                    vm.showMessage(notes)
                    vm.viewModelScope.launch(Dispatchers.Main + vm.scopeContext) {
                        vm.saveNote(notes)
                    }
                }
            }
            else -> {
                // Other kinds react only when the edited flag is true, and a missing flag defaults
                // to false; marketsHost may be null, in which case only news and transactions
                // reload.
                if (bundle.getBoolean("extra_transaction_edited", false)) {
                    fragment.marketsHost?.refresh()
                    val vm = fragment.viewModel
                    CoinOverviewViewModel.loadNews(vm)
                    vm.viewModelScope.launch(Dispatchers.Main + vm.scopeContext) {
                        vm.reloadTransactions()
                    }
                }
            }
        }
    }

    override fun onActivityResult(value: ActivityResult) {
        val result = value
        when (kind) {
            1 -> {
                val vm = fragment.viewModel
                // Kind 1 marks the view model ready and refreshes whatever the result code is,
                // while kind 2 does the same only on RESULT_OK.
                vm.isReady = true
                fragment.refreshAfterResult()
            }
            2 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val vm = fragment.viewModel
                    vm.isReady = true
                    fragment.refreshAfterResult()
                }
            }
            4 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    // SDK levels above 33 read the extra through IntentExtras.readSerializable,
                    // and older ones use getSerializableExtra with EXTRA_KEY_EXCHANGE; the as?
                    // cast turns a missing or wrong-typed extra into null, which skips the rest.
                    val exchange = if (data != null) (if (Build.VERSION.SDK_INT > 33)
                                        IntentExtras.readSerializable(data)
                                    else data.getSerializableExtra("EXTRA_KEY_EXCHANGE")) as? PriveLia else null
                    if (exchange != null) {
                        val vm = fragment.viewModel
                        vm.priveLia = exchange
                        val coinIdentifier = vm.coin.identifier
                        val displayName = exchange.displayName
                        val exchangeIdentifier = exchange.identifier
                        // The event reads the exchange identifier before the next lines overwrite
                        // it with the coin identifier, so the analytics still carry the exchange's
                        // own identifier.
                        AnalyticsTracker.dispatchEvent("coin_page_exchange_selected", false, true, false, AnalyticsParam("coin", coinIdentifier), AnalyticsParam("pair", displayName), AnalyticsParam("exchange", exchangeIdentifier))
                        val identifier = vm.coin.identifier
                        // The coin identifier, or an empty string when it is null, matches the
                        // lookup by coin identifier in CoinOverviewActionHandler kind 3.
                        exchange.identifier = identifier ?: ""
                        val items = arrayOf(exchange)
                        // The single-item array is written through TaskDispatcher(items, 20)
                        // inside one Realm transaction, and use closes the instance afterwards.
                        Realm.getDefaultInstance().use { realm -> realm.executeTransaction(TaskDispatcher(items, 20)) }
                        // The per-coin exchange-selected preference is set only outside average
                        // price mode.
                        if (!vm.isAveragePrice()) {
                            AppPreferences.setCoinExchangeSelected(vm.coin.identifier, true)
                        }
                        vm.errorState.value = exchange
                        // The old chart job is cancelled before the reload with the new pair
                        // starts, as in the action handler.
                        vm.loadJob?.cancel()
                        vm.loadJob = vm.viewModelScope.launch { vm.loadChart(true) }
                    }
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    // A passcode screen closed by cancelling leaves the portfolios locked
                    if (data == null || data.extras?.containsKey("passcode-canceled_settings") != true) {
                        AppPreferences.setPortfoliosLocked(false)
                        // Receivers of action_unlock_portfolios are notified after the preference
                        // is cleared.
                        fragment.requireActivity().sendBroadcast(Intent("action_unlock_portfolios"))
                    }
                }
            }
        }
    }
}
