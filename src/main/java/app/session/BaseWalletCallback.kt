package app.session

/** Callback of a login (SessionManager.handleLoginResponse): an account with two-factor auth stops at [onTwoFactorRequired]. */
abstract class BaseWalletCallback : ApiCallback() {

    abstract fun onTwoFactorRequired(userToken: String)
}
