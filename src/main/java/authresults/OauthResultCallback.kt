package authresults

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.portfolio.edit.oauth.EditOauthPortfolioFragment
import portfolio.edit.EditPortfolioRequestDTO

/**
 * The exchange's authorization came back (EditOauthPortfolioFragment's authLauncher, kind 2). With its code, the
 * portfolio is saved with the form's fields and the new code in additionalInfo (code, redirect_url), which renews
 * the connection; a cancelled sign-in changes nothing.
 */
class OauthResultCallback(private val fragment: EditOauthPortfolioFragment, private val kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        val code = data.getStringExtra("extra_key_oauth_code") ?: return
        val redirect = data.getStringExtra("extra_key_oauth_redirect_uri").orEmpty()
        val viewModel = fragment.viewModel
        val portfolio = viewModel.portfolio
        viewModel.submitEditRequest(
            EditPortfolioRequestDTO(
                portfolio.id, portfolio.name, null, null, null,
                additionalInfo = mapOf("code" to code, "redirect_url" to redirect)
            )
        )
    }
}
