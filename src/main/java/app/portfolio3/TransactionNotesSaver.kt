/*
 * Saves a transaction's notes and profit/loss flag through TransactionUpdateRequest on the IO
 * dispatcher, then copies the saved values into the view model's transaction and publishes it. If
 * the request throws, nothing after it runs, so the local state and the loading flag stay
 * unchanged.
 */
package app.portfolio3

import app.analytics.AppPreferences
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TransactionNotesSaver(private val viewModel: TransactionDetailViewModel,
                            private val includeInPl: Boolean?,
                            private val notes: String?,
                            private val transaction: TransactionModel, private val currency: String,
) {

    suspend fun save() {
        withContext(Dispatchers.IO) {
            TransactionUpdateRequest(
                viewModel,
                transaction,
                notes,
                includeInPl,
                currency
            ).run()
        }

        if (includeInPl != null) {
            viewModel.transaction?.profitLoss?.includeInPL = includeInPl

            // The edit hint result is emitted only once: the preference is switched to false the
            // first time the flag is saved while the first transfer item is editable.
            if (AppPreferences.preferences.getBoolean(
                    "pref_show_edit_transaction_hint",
                    true
                ) && (viewModel.transaction?.transferItems?.firstOrNull()
                    ?.editable == true)
            ) {
                AppPreferences.preferences.edit().putBoolean(
                    "pref_show_edit_transaction_hint",
                    false
                ).apply()
                viewModel.mutableResult.value = Unit
            }
        }

        notes?.let {
            viewModel.transaction?.notes = it
        }

        viewModel.transaction?.let { viewModel.mutableProgress.value = it }
        viewModel.loading.value = false
    }

}
