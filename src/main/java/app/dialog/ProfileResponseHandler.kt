package app.dialog

/**
 * Answers of the profile screen's requests, chosen by kind: 0 the sign-out (ProfileDialogHandler
 * kind 2). Either way the session ends here: the request only tells the server.
 */
class ProfileResponseHandler(val viewModel: ProfileViewModel, val kind: Int) {

    fun onSuccess(response: String?) {
        viewModel.loggedOut.postValue(Unit)
    }

    fun onError(error: String?) {
        viewModel.message.postValue(error)
        viewModel.loggedOut.postValue(Unit)
    }
}
