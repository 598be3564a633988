package app.coroutine

/**
 * Shows the captcha and then re-triggers the username login.
 *
 * When [clearError] is true, sets [ConnectWalletViewModel.loadingLiveData]
 * to false first. When false, goes directly to showCaptcha.
 */
internal class CaptchaLoginAction(
    private val owner: ConnectWalletViewModel,
    private val username: String,
    private val password: String,
    private val clearError: Boolean = true,
) : () -> Unit {
    /**
     * Always retries with kind 0, a GeeTest email login, even though the class describes a
     * username login.
     */
    override fun invoke() {
        if (clearError) {
            // Hides the spinner before the captcha appears; with clearError false the loading
            // state is left as it was.
            owner.loadingLiveData.value = false
        }
        owner.showCaptcha(
            CaptchaLoginCallback(
                owner, username, password,
                kind = 0,
            )
        )
    }
}
