/*
 * Handles the two results LoginActivity waits on after a login step: a wallet-login fragment
 * result and the two-factor input activity result. The fragment result's JSON goes to
 * SessionManager.handleLoginResponse with a captcha listener that has no follow-up. The activity
 * result sends the entered code to the v4 two-factor verification endpoint. Both paths set
 * loadingLiveData to true before any work, and only a JSON parse failure clears it here.
 */
package app.coroutine

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentResultListener
import activityresult.ResultListener
import app.analytics.AppPreferences
import app.dialog.CallbackAdapter
import app.format.PortfolioHelpers
import app.session.SessionManager
import app.session.SessionSyncCallback
import com.fenmetix.crypto.login.LoginActivity
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import validation.InputValidator

class LoginResultCallback(val activity: LoginActivity) : ResultListener, FragmentResultListener {
    override fun onFragmentResult(s: String, bundle: Bundle) {
        val string = bundle.getString("extra_key_login_wallet_response")
        // A bundle without the wallet response key is ignored, and loading is never raised for it.
        if (string != null) {
            val viewModel = activity.viewModel
            val accountCreationLiveData = viewModel.loadingLiveData
            try {
                accountCreationLiveData.postValue(true)
                val obj = JSONObject(string)
                val captchaLoginListener = CaptchaLoginListener(viewModel, null, null)
                SessionManager.handleLoginResponse(viewModel.getApplication(), obj, captchaLoginListener)
            } catch (e: JSONException) {
                e.printStackTrace()
                // Malformed JSON undoes the loading flag set just above, because no listener was
                // handed the response.
                accountCreationLiveData.postValue(false)
            }
        }
    }

    override fun onActivityResult(o: Any) {
        val result: ActivityResult = o as ActivityResult
        // -1 is RESULT_OK. A cancelled two-factor screen sends nothing and leaves loading
        // untouched.
        if (result.resultCode == -1) {
            val data: Intent? = result.data
            // A missing intent or extra becomes an empty secret, which is still sent.
            val stringExtra = data?.getStringExtra("EXTRA_2FA") ?: ""
            val viewModel = activity.viewModel
            val userToken = activity.viewModel.userToken
            val accountCreationLiveData = viewModel.loadingLiveData
            accountCreationLiveData.postValue(true)
            val callbackAdapter = CallbackAdapter(viewModel, 1)
            val validator = InputValidator(21)
            val application = viewModel.getApplication<android.app.Application>()
            val apiClient = ApiClient.instance
            // The chain ends in CallbackAdapter kind 1. Its run launches LoginCoroutine in
            // viewModelScope, and its onError posts the message to messageLiveData and clears
            // loading.
            val callback = SessionSyncCallback(application, callbackAdapter, validator, 0)
            val sb = StringBuilder()
            val s: String = with(PortfolioHelpers) { sb.appendStringsAndBuild(ApiClient.baseUrl, "v4/auth/2fa/verification") }
            val obj = JSONObject()
            try {
                obj.put("userToken", userToken)
                obj.put("tfaSecret", stringExtra)
                // With no stored KEY_DEVICE_NAME the value is null, and JSONObject.put with null
                // drops the key, so no deviceName field is sent.
                obj.put("deviceName", AppPreferences.preferences.getString("KEY_DEVICE_NAME", null))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val create = obj.toString().toRequestBody(ApiClient.jsonMediaType)
            apiClient.sendSigned(s, HttpMethod.POST, ApiClient.headersWithTokenAndUuid(), create, callback)
        }
    }
}
