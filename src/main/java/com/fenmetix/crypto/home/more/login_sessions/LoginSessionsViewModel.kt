/*
 * Requests the account's sessions and offers toLoginSessionModel to map one response entry to a
 * list row; the request's callback receives this view model.
 */
package com.fenmetix.crypto.home.more.login_sessions

import androidx.lifecycle.MutableLiveData
import app.analytics.DateFormats
import app.holders.BaseViewModel
import app.sessions.SessionsRequestCallback
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.LoginSessionModel
import com.fenmetix.crypto.models_kt.LoginSessionResponseDTO
import com.fenmetix.crypto.models_kt.LoginSessionType
import net.api.ApiClient

/** The account's login sessions (v2/sessions) for [LoginSessionsFragment]; loading is BaseViewModel's. */
class LoginSessionsViewModel : BaseViewModel() {

    val sessions = MutableLiveData<List<LoginSessionModel>>()
    val message = MutableLiveData<String?>()
    val error = MutableLiveData<String?>()

    fun loadSessions(shouldShowLoading: Boolean = true) {
        // Only raises the loader and leaves lowering it to the request's callback; pass false to
        // reload without raising it.
        if (shouldShowLoading) mutableLoading.value = true
        ApiClient.instance.getWithAuthHeaders(ApiClient.baseUrl + "v2/sessions", SessionsRequestCallback(this, 0))
    }

    fun toLoginSessionModel(responseDTO: LoginSessionResponseDTO, isCurrentSession: Boolean): LoginSessionModel {
        val id: String = responseDTO.id ?: ""
        val type: String? = responseDTO.type

        // Mobile and tablet types get their own icons, and a Mac type that is not also PC's gets
        // the Mac icon. Every other type, null included, falls back to the PC icon.
        val icon = if (type == LoginSessionType.MOBILE.type) {
            R.drawable.ic_session_mobile
        } else if (type == LoginSessionType.TABLET.type) {
            R.drawable.ic_session_tablet
        } else if (type != LoginSessionType.PC.type && type == LoginSessionType.MAC.type) {
            R.drawable.ic_session_mac
        } else {
            R.drawable.ic_session_pc
        }

        // A missing device, location or IP shows the literal "Unknown", not a string resource.
        val device = responseDTO.device ?: "Unknown"
        val location = responseDTO.location ?: "Unknown"
        val ip = responseDTO.ip ?: "Unknown"
        val createdAt = responseDTO.createdAt
        // A null from the formatter becomes an empty string.
        val formattedDate = DateFormats.formatDateWithTime(createdAt) ?: ""
        val isCurrent = responseDTO.isCurrent ?: false

        // A null isCurrent counts as not current: true gives the terminate-others label, while
        // false or null gives the single terminate label.
        val currentSessionLabel = if (responseDTO.isCurrent == true) R.string.label_session_terminate_others else R.string.label_session_terminate
        return LoginSessionModel(
            id, icon, device, location, ip,
            formattedDate, isCurrent, currentSessionLabel, isCurrentSession
        )
    }
}
