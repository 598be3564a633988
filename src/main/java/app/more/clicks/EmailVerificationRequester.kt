package app.more.clicks

/**
 * Asks the backend to send the verification email again (`EmailVerificationContinuation` runs it on the IO
 * dispatcher). A refusal throws
 * with the server's message, which the view model's exception handler shows.
 */
internal class EmailVerificationRequester(private val viewModel: EmailStatusViewModel) {

    suspend fun requestVerification() {
        viewModel.emailRepository.requestVerification()
    }
}
