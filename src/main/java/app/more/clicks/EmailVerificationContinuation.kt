/*
 * Runs the resend for an unverified email. It shows the loader, requests verification on the IO
 * dispatcher, posts the success message, then reloads the portfolio and refreshes the banner text
 * only if that load succeeded. A throw from the request skips every later step, including hiding
 * the loader.
 */
package app.more.clicks

import app.format.PortfolioHelpers
import app.user.email.EditEmailModel
import com.fenmetix.crypto.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EmailVerificationContinuation(private val viewModel: EmailStatusViewModel) {
    suspend fun verify() {
        viewModel.isLoading.postValue(true)
        withContext(Dispatchers.IO) {
            EmailVerificationRequester(viewModel).requestVerification()
        }
        val successMessage = viewModel.stringResources.getString(R.string.verification_email_sent)
        viewModel.messageLiveData.value = EditEmailModel(successMessage)

        // The banner is rebuilt only when the fetch returns true; a false or null result leaves
        // the old text in place.
        val isPortfolioLoaded = withContext(Dispatchers.IO) {
            with(PortfolioHelpers) { viewModel.userDataSource.fetchPortfolio() } == true
        }
        if (isPortfolioLoaded) {
            viewModel.postEmailStatusMessage()
        }

        viewModel.isLoading.postValue(false)
    }
}
