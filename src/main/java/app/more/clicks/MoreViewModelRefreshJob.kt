/*
 * Asks the view model's app context to resend the email change request.
 */
package app.more.clicks

class MoreViewModelRefreshJob(
    private val viewModel: EmailStatusViewModel
) {

    suspend fun run() {
        viewModel.appContext.resendEmailChange()
    }
}
