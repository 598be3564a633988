/*
 * Sends a username change to the profile edit endpoint after local validation, attaching whichever
 * captcha proof matches the captcha type. updateUsername rejects blank names through
 * ErrorNotifier; otherwise it marks loading, builds the JSON body and posts it signed with the
 * token headers, with the answer handled by PortfolioResponseCallback2. The view model also holds
 * captcha LiveData, a slot for a callback adapter, and a captcha manager whose web view is
 * destroyed on clear.
 */
package profile.username

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.captcha.CaptchaManager
import captcha.CaptchaType
import app.captcha.CaptchaTypeUtils
import app.fenmetix.util.MultiCallbackAdapter
import app.holders.BaseViewModel
import app.labels.PortfolioLabels
import app.portfolio2.PortfolioResponseCallback2
import com.fenmetix.crypto.R
import com.google.gson.Gson
import errors.ErrorNotifier
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

private const val UPDATE_USERNAME_ENDPOINT = "v2/user/profile/edit"
private const val KEY_USERNAME = "username"
private const val KEY_CAPTCHA_TOKEN = "captchaToken"
private const val KEY_GEETEST_DATA = "geeTest"

class EditUsernameViewModel(
    val gson: Gson,
    val resources: PortfolioLabels
) : BaseViewModel() {

    private val captchaResultValue = MutableLiveData<String>()
    val captchaResult: LiveData<String> = captchaResultValue

    /** Fires when the server took the new username (PortfolioResponseCallback2 kind 6 posts it). */
    val usernameUpdated = MutableLiveData<Unit>()
    /**
     * captchaEvent is the same object as usernameUpdated, so observers of either see the same
     * emissions.
     */
    val captchaEvent: LiveData<Unit> = usernameUpdated

    var onCaptchaResult: MultiCallbackAdapter? = null
    var captchaWebView: CaptchaManager? = null

    fun updateUsername(
        captchaType: CaptchaType,
        data: String,
        username: String?
    ) {
        // An empty username is rejected locally before any request is made
        val error: String? = if (username.isNullOrBlank()) {
            resources.strings.getString(R.string.error_username_empty)
        } else {
            null
        }

        if (error != null) {
            ErrorNotifier.showError(error, errorMessage)
        } else {
            loading.postValue(true)

            // The same data string is routed by type: a ReCaptcha type sends it as a plain token,
            // a GeeTest type as a parsed object, and a type matching neither sends no captcha
            // field.
            val captchaToken: String? = if (CaptchaTypeUtils.isReCaptcha(captchaType)) data else null
            val geeTestData: String? = if (CaptchaTypeUtils.isGeeTest(captchaType)) data else null

            val callback = PortfolioResponseCallback2(this, captchaType, username, 6)

            val requestJson = JSONObject()
            try {
                requestJson.put(KEY_USERNAME, username)
                if (!TextUtils.isEmpty(captchaToken)) {
                    requestJson.put(KEY_CAPTCHA_TOKEN, captchaToken)
                }
                if (!TextUtils.isEmpty(geeTestData)) {
                    // geeTestData must be JSON object text; otherwise the JSONException is caught
                    // below and the body goes out with only the fields put before it.
                    requestJson.put(KEY_GEETEST_DATA, JSONObject(geeTestData))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            ApiClient.instance.sendSigned(
                ApiClient.baseUrl + UPDATE_USERNAME_ENDPOINT,
                HttpMethod.POST,
                ApiClient.headersWithToken(),
                requestJson.toString().toRequestBody(ApiClient.jsonMediaType),
                callback
            )
        }
    }

    override fun onCleared() {
        captchaWebView?.webView?.destroy()

        super.onCleared()
    }
}
