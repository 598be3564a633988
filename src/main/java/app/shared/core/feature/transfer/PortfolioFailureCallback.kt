package app.shared.core.feature.transfer

import com.fenmetix.crypto.portfolio.transfer.SelectPortfolioActivity
import com.fenmetix.crypto.util.Utils

/**
 * The portfolio request failed (SelectPortfolioActivity's request): the progress dialog
 * ends and the server's message is shown; the list stays empty.
 */
class PortfolioFailureCallback(private val activity: SelectPortfolioActivity) : (String?) -> Unit {

    override fun invoke(error: String?) {
        activity.hideProgressDialog()
        if (!activity.isFinishing) Utils.showServerError(activity, error)
    }
}
