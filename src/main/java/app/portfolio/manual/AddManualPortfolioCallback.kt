/*
 * Handles results from the add-manual-portfolio screen by type. Type 0 toggles the progress state,
 * type 1 shows a warning toast, and any other type announces the saved portfolio and closes the
 * screen. Each branch casts the argument, so its runtime type must match the chosen type, or a
 * ClassCastException is thrown.
 */
package app.portfolio.manual

import android.app.Activity
import android.content.Intent
import app.utils.toastWarning
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.connection.manual.AddManualPortfolioActivity

class AddManualPortfolioCallback(
    private val activity: AddManualPortfolioActivity,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(stateOrMessage: Any?) {
        when (type) {
            0 -> {
                val state = stateOrMessage as Boolean
                activity.changeProgressState(state)
            }
            1 -> {
                val message = stateOrMessage as String
                activity.toastWarning(message)
            }
            else -> {
                // A null portfolio still sends the broadcast and the result, with null id and
                // selection type extras.
                val portfolio = stateOrMessage as PortfolioKt?
                val intent = Intent("portfolios_broadcast")
                intent.putExtra("extra_key_portfolio_id", portfolio?.identifier)
                intent.putExtra("extra_key_portfolio_selection_type", portfolio?.selectionType)
                activity.sendBroadcast(intent)
                // The same id and selection type reach both the broadcast listeners and the
                // caller, through the activity result.
                val data = Intent()
                data.putExtra("extra_key_portfolio_id", portfolio?.identifier)
                data.putExtra(
                    "extra_key_portfolio_selection_type",
                    portfolio?.selectionType
                )
                // The result is set before finish() so that it is delivered to the caller when the
                // activity closes.
                activity.setResult(Activity.RESULT_OK, data)
                activity.finish()
            }
        }
    }
}
