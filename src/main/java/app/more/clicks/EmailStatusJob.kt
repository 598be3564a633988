package app.more.clicks

/** Loads the signed-in user's email status into the More tab's verify-email banner. */
class EmailStatusJob(private val viewModel: EmailStatusViewModel) {

    suspend fun run() {
        viewModel.postEmailStatusMessage()
    }
}
