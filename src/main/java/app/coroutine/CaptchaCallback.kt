/*
 * Turns a solved captcha's response string into a login call on ConnectWalletViewModel, and type
 * decides which captcha kind is reported and whether another challenge may follow. Types 0 and 2
 * send a GeeTest login whose listener gets no follow-up callback. Type 1 sends a GeeTest login
 * that chains to a type-2 callback. Any other type sends a ReCaptcha login that chains to a type-0
 * callback, so no chain built here is longer than two callbacks.
 */
package app.coroutine

import captcha.CaptchaType

class CaptchaCallback(val viewModel: ConnectWalletViewModel, authData: HashMap<String, Any>, val type: Int) : (Any)->Unit {
    val authData: Map<String, Any> = authData

    override fun invoke(p1: Any) {
        // The response must be a String, and any other argument throws ClassCastException before a
        // login starts.
        val response = p1 as String
        when (type) {
            0 -> {
                viewModel.loginWithAuthData(CaptchaType.GeeTestCaptcha, response, authData, CaptchaLoginListener(viewModel, null, null))
            }
            1 -> {
                val authDataMap = authData as HashMap<String, Any>
                val captchaType = CaptchaType.GeeTestCaptcha
                val captchaCallback = CaptchaCallback(viewModel, authDataMap, 2)
                viewModel.loginWithAuthData(captchaType, response, authDataMap, CaptchaLoginListener(viewModel, captchaType, captchaCallback))
            }
            2 -> {
                viewModel.loginWithAuthData(CaptchaType.GeeTestCaptcha, response, authData, CaptchaLoginListener(viewModel, null, null))
            }
else -> {
                val viewModel2 = viewModel
                val authData2 = authData as HashMap<String, Any>
                val captchaType2 = CaptchaType.ReCaptcha
                val captchaCallback2 = CaptchaCallback(viewModel2, authData2, 0)
                viewModel2.loginWithAuthData(captchaType2, response, authData2, CaptchaLoginListener(viewModel2, captchaType2, captchaCallback2))
            }
        }
    }
}
