// Stand-in for the app's backend: routes of part account_billing_ads, session 27 — the sign-up's captcha: after
// SIGNUP_CAPTCHA_AFTER sign-ups from one device (its UUID header), v4/auth/signup asks for a captcha (code 1002)
// until a sign-up carries an answer the captcha stand-in (stubs/captcha) handed out.
package stubs.server

import java.util.Collections
import java.util.WeakHashMap

/** Sign-ups from one device before each further one needs a captcha. */
internal const val SIGNUP_CAPTCHA_AFTER = 3

/** Per backend: device UUID -> sign-ups it sent. */
private val signUpsByDevice: MutableMap<Backend, MutableMap<String, Int>> = Collections.synchronizedMap(WeakHashMap())

/** Answers this session's routes; null for any other route (v4/auth/signup then goes on to the auth route). */
fun Backend.acctS27Route(r: Request): Reply? {
    if (r.path != listOf("auth", "signup") || r.method != "POST") return null
    val device = r.header("UUID") ?: r.query["UUID"] ?: "anonymous"
    val signUps = signUpsByDevice.getOrPut(this) { mutableMapOf() }
    if ((signUps[device] ?: 0) >= SIGNUP_CAPTCHA_AFTER &&
        !stubs.captcha.CaptchaCheck.verify(r.param("geeTest") ?: r.param("captchaToken"))) {
        return Reply(400, mapOf("message" to "Please confirm that you are not a robot", "code" to 1002))
    }
    signUps[device] = (signUps[device] ?: 0) + 1
    return null
}
