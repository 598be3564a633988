// Stand-in for the app's backend: routes of part account_billing_ads, session 26 — the sign-in's captcha: after
// CAPTCHA_AFTER_FAILURES wrong passwords for an email, v4/auth/login asks for a captcha (code 1002) until a sign-in
// carries an answer the captcha stand-in (stubs/captcha) handed out.
package stubs.server

import java.util.Collections
import java.util.WeakHashMap

/** Wrong passwords in a row before an email's sign-in needs a captcha. */
internal const val CAPTCHA_AFTER_FAILURES = 3

/** Per backend: email (lower-cased) -> wrong passwords in a row. */
private val failedSignIns: MutableMap<Backend, MutableMap<String, Int>> = Collections.synchronizedMap(WeakHashMap())

/** Answers this session's routes; null for any other route (v4/auth/login then goes on to the auth route). */
fun Backend.acctS26Route(r: Request): Reply? {
    val p = r.path
    if (p != listOf("auth", "login") || r.method != "POST") return null
    val email = r.param("email")?.trim()?.lowercase() ?: return null
    val password = r.param("password") ?: return null
    val failures = failedSignIns.getOrPut(this) { mutableMapOf() }
    if ((failures[email] ?: 0) >= CAPTCHA_AFTER_FAILURES) {
        val answer = r.param("geeTest") ?: r.param("captchaToken")
        if (!stubs.captcha.CaptchaCheck.verify(answer)) {
            return Reply(400, mapOf("message" to "Please confirm that you are not a robot", "code" to 1002))
        }
    }
    val account = accountByEmail(email)
    if (account != null && account.password == password) failures.remove(email)
    else if (account != null) failures[email] = (failures[email] ?: 0) + 1
    return null
}
