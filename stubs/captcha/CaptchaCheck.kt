// Stand-in for the captcha services a sign-in answers (GeeTest and reCAPTCHA; not served here):
// one dialog with a confirm button, whose answer is GeeTest's result JSON. The backend stand-in accepts an answer
// this check handed out, as the real backend verifies it with the captcha service.
package stubs.captcha

import android.app.Activity
import android.app.AlertDialog
import com.fenmetix.crypto.R
import org.json.JSONObject
import java.util.UUID

object CaptchaCheck {
    /** The pass tokens handed out so far. */
    val issued: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())

    /** Shows the check over [activity]; a confirmed check gives [onAnswer] its result, a cancelled one nothing. */
    @JvmStatic
    fun show(activity: Activity, onAnswer: (String) -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.captcha_check_title)
            .setMessage(R.string.captcha_check_message)
            .setPositiveButton(R.string.captcha_check_confirm) { _, _ ->
                val pass = UUID.randomUUID().toString()
                issued += pass
                onAnswer(JSONObject().put("lot_number", UUID.randomUUID().toString()).put("pass_token", pass)
                    .put("gen_time", (System.currentTimeMillis() / 1000).toString()).toString())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Whether [answer] (GeeTest's result JSON or a reCAPTCHA token) was handed out by this check. */
    @JvmStatic
    fun verify(answer: String?): Boolean {
        if (answer.isNullOrEmpty()) return false
        val pass = try {
            JSONObject(answer).optString("pass_token")
        } catch (e: org.json.JSONException) {
            answer
        }
        return issued.remove(pass)
    }
}
