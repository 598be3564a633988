package com.fenmetix.crypto.home.more.edit_email

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.account.ResponseCallback
import app.holders.BaseViewModel
import app.holders.StringProvider
import app.info.InfoMapper
import app.session.ApiCallback
import app.session.SessionManager
import app.session.UserSession
import app.user.email.EditEmailModel
import app.user.email.EditEmailRequestDTO
import app.user.email.InputFieldValuesModel
import com.fenmetix.crypto.R
import com.google.gson.Gson
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.suspendCoroutine

/** Strings for the email field's check (FieldTextWatcher kind 6). */
class EmailValidator(val resourceProvider: StringProvider)

/**
 * State of [EditEmailFragment], written from its callers: the email field's check (FieldTextWatcher
 * kind 6 sets [emailInputState] and [isSaveEnabled]), and Save (ClickListener's email kind), which
 * sends the new email and the two-factor code to v2/email/change (app.account.ResponseCallback mode 0
 * maps the answer with [infoMapper]), shows what the server did ([emailChangeResult]) and reloads the
 * signed-in user.
 */
class EditEmailViewModel(
    val application: Application,
    val gson: Gson,
    val infoMapper: InfoMapper,
    val emailValidator: EmailValidator
) : BaseViewModel() {

    val emailInputState = MutableLiveData<InputFieldValuesModel>()
    val isSaveEnabled = MutableLiveData<Boolean>()
    val emailChangeResult = MutableLiveData<EditEmailModel>()

    suspend fun changeEmail(email: String, tfaCode: String) {
        loading.value = true
        val request = EditEmailRequestDTO(email, tfaCode)
        val result = suspendCoroutine<EditEmailModel> {
            ApiClient.instance.sendRequest(
                ApiClient.baseUrl + "v2/email/change", HttpMethod.POST, ApiClient.headersWithToken(),
                gson.toJson(request).toRequestBody(ApiClient.jsonMediaType),
                ResponseCallback(it, this, UserSession.email(), request, 0)
            )
        }
        emailChangeResult.value = result
        // The signed-in user (v3/me) now carries the new email.
        suspendCoroutine<Unit> { SessionManager.refreshSession(application, false, ApiCallback(false, it), null) }
        loading.value = false
    }

    /**
     * Error bodies may be JSON; the "message" field is preferred and any other text is shown raw,
     * under the email field. Loading ends.
     */
    override fun onError(throwable: Throwable) {
        val message = throwable.message?.let {
            try {
                JSONObject(it).getString("message")
            } catch (exception: JSONException) {
                // not a JSON body: show the raw message
                it
            }
        }
        emailInputState.value = InputFieldValuesModel(
            message,
            if (message != null) -2 else 56,
            if (message != null) 16 else 10,
            if (message != null) R.drawable.ic_circle_caution else R.drawable.ic_button_exit
        )
        loading.value = false
    }
}
