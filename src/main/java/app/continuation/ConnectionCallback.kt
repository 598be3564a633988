/*
 * Forwards one value to NewConnectionActivity, and the type fixed at construction picks how: as a
 * portfolio to store and show, as a toast message, or as a progress flag.
 */
package app.continuation

import app.utils.showToast
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

class ConnectionCallback(
    private val activity: NewConnectionActivity,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Type 0 ignores a null portfolio, and any type other than 0 or 1 casts the value to a
        // non-null Boolean.
        when (type) {
            0 -> {
                val portfolio = value as ConnectionPortfolio?
                if (portfolio != null) {
                    activity.connectionPortfolio = portfolio
                    activity.populateViews() }
            }
            1 -> { showToast(activity, value as String?) }
            else -> { activity.showProgress(value as Boolean) }
        }
    }
}
