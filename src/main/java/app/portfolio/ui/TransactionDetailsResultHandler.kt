/*
 * Applies results from screens opened out of transaction details to that screen's fragment and
 * view model. A fragment result that carries notes updates the fragment, the view model and
 * analytics. An OK activity result launches TransactionSelectionCoroutine on the view model's
 * scope and passes it whether the transaction was deleted, together with the current currency
 * symbol.
 */
package app.portfolio.ui

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionDetailsFragment
import app.analytics.AnalyticsTracker
import androidx.activity.result.ActivityResultCallback
import kotlinx.coroutines.launch
import app.portfolio3.TransactionSelectionCoroutine

// When the edit transaction details change is applied from the other screen. Eg. edit transaction, delete transaction.
class TransactionDetailsResultHandler(
    val fragment: PortfoliosTransactionDetailsFragment
) : ActivityResultCallback<ActivityResult>, FragmentResultListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val stringExtra = bundle.getString("extra_key_notes")
        // A result without the extra_key_notes string is ignored. An empty string still counts and
        // is stored.
        if (stringExtra != null) {
            AnalyticsTracker.dispatchEvent("transaction_notes_edited")
            fragment.notes = stringExtra
            val viewModel = fragment.viewModel
            viewModel.updateNotes(stringExtra)
        }
    }

    override fun onActivityResult(activityResult: ActivityResult) {
        // -1 is Activity.RESULT_OK
        if (activityResult.resultCode == -1) {
            val v = fragment.viewModel
            val intent = activityResult.data
            val isDelete =
                intent?.getBooleanExtra("extra_transaction_deleted", false) ?: false
            val symbol = v.currencySettings.currencySymbol
            // A delete is not also reported as an edit.
            if (!isDelete) {
                AnalyticsTracker.dispatchEvent("transaction_edited")
            }
            // The coroutine runs in viewModelScope with the view model's exception handler and
            // main dispatcher. It is therefore cancelled when the view model is cleared, not when
            // the fragment goes away.
            v.viewModelScope.launch(v.exceptionHandler + v.dispatcherProvider.main) {
                TransactionSelectionCoroutine(v, isDelete, symbol).run()
            }
        }
    }
}
