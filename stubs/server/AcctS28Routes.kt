// Stand-in for the app's backend: routes of part account_billing_ads, session 28 — the username change's captcha:
// after USERNAME_CAPTCHA_AFTER username changes by one account, v2/user/profile/edit asks for a captcha (code 1002)
// until a change carries an answer the captcha stand-in (stubs/captcha) handed out.
package stubs.server

import java.util.Collections
import java.util.WeakHashMap

/** Username changes one account makes before each further one needs a captcha. */
internal const val USERNAME_CAPTCHA_AFTER = 3

/** Per backend: account id -> username changes it sent. */
private val usernameChanges: MutableMap<Backend, MutableMap<String, Int>> = Collections.synchronizedMap(WeakHashMap())

/** Answers this session's routes; null for any other route (the profile edit then goes on to its own route). */
fun Backend.acctS28Route(r: Request): Reply? {
    if (r.path != listOf("user", "profile", "edit") || r.method != "POST" || r.body["username"] == null) return null
    val account = accountFor(r)
    if (!account.signedIn) return null
    val changes = usernameChanges.getOrPut(this) { mutableMapOf() }
    // GeeTest's answer comes as a JSON object, reCAPTCHA's as a token
    val answer = (r.body["geeTest"] as? Map<*, *>)?.get("pass_token")?.toString() ?: r.param("captchaToken")
    if ((changes[account.id] ?: 0) >= USERNAME_CAPTCHA_AFTER && !stubs.captcha.CaptchaCheck.verify(answer)) {
        return Reply(400, mapOf("message" to "Please confirm that you are not a robot", "code" to 1002))
    }
    changes[account.id] = (changes[account.id] ?: 0) + 1
    return null
}
