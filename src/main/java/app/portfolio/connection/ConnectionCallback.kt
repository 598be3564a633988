/*
 * Hands a callback payload to the connection screen, with the branch fixed by type at
 * construction. Type 0 takes a list and opens the multiple-accounts screen through the fragment's
 * connectionLauncher. Every other type writes a string into the input field at the view model's
 * fieldIndex.
 */
package app.portfolio.connection

import com.fenmetix.crypto.portfolio.connection.api_sync_connection.ApiSyncConnectionFragment
import android.os.Parcelable
import app.intents.AppIntentFactory
import app.ui.chart.ConnectionInputField

class ConnectionCallback(
    private val fragment: ApiSyncConnectionFragment,
    private val state: ConnectionViewModel,
    private val type: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                // A null list returns without launching. Elements that are not Parcelable are
                // dropped, so a list of three holding one plain String passes two to the intent.
                val portfolios = p1 as List<*>? ?: return
                val intent = AppIntentFactory(fragment.requireContext())
                    .createMultipleAccountsIntent(state.connectionPortfolio, portfolios.filterIsInstance<Parcelable>())
                fragment.connectionLauncher.launch(intent)
            }

            1 -> {
                // A null key clears the field. The child at fieldIndex must be a
                // ConnectionInputField, or the cast throws.
                val subkey = p1 as String?
                fragment.binding.layoutFields
                    .getChildAt(state.fieldIndex)
                    .let { (it as ConnectionInputField).setText(subkey.orEmpty()) }
            }

            else -> {
                val key = p1 as String?
                fragment.binding.layoutFields.let {
                    it.getChildAt(state.fieldIndex).let { child ->
                        (child as ConnectionInputField).setText(key.orEmpty())
                    }
                }
            }
        }
    }
}
