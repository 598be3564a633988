package oauthedit

import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.oauth.OauthActivity
import com.fenmetix.crypto.portfolio.edit.oauth.EditOauthPortfolioFragment

/**
 * The OAuth edit form's callbacks (EditOauthPortfolioFragment). Kind 0: the portfolio's connection has loaded: the
 * authenticate button names the exchange and is enabled. Kind 1: the button tapped: the exchange's authorization
 * opens (OauthActivity, as the connection hub's OAuth page opens it); its code comes back to
 * authresults.OauthResultCallback.
 */
class OauthCallback(private val fragment: EditOauthPortfolioFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val binding = fragment.binding ?: return
        when (kind) {
            0 -> {
                val connection = value as ConnectionPortfolio
                binding.actionAuthenticate.text =
                    fragment.getString(R.string.edit_oauth_reauthenticate) + " (" + connection.name + ")"
                binding.actionAuthenticate.isEnabled = true
            }
            else -> {
                val connectionId = fragment.viewModel.portfolio.connectionModel?.id ?: return
                fragment.authLauncher.launch(OauthActivity.createIntent(fragment.requireContext(), connectionId, listOf("read")))
            }
        }
    }

    /** The button's click (kind 1). */
    fun onClick(view: View) = invoke(view)
}
