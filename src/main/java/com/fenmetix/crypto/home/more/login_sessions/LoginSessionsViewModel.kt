package com.fenmetix.crypto.home.more.login_sessions

import androidx.lifecycle.MutableLiveData
import app.analytics.DateFormats
import app.holders.BaseViewModel
import app.sessions.SessionsRequestCallback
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
        if (shouldShowLoading) mutableLoading.value = true
        ApiClient.instance.getWithAuthHeaders(ApiClient.baseUrl + "v2/sessions", SessionsRequestCallback(this, 0))
    }

    fun toLoginSessionModel(responseDTO: LoginSessionResponseDTO, isCurrentSession: Boolean): LoginSessionModel {
        val id: String = responseDTO.id ?: ""
        val type: String? = responseDTO.type

        val icon = if (type == LoginSessionType.MOBILE.type) {
            2131231288
        } else if (type == LoginSessionType.TABLET.type) {
            2131231290
        } else if (type != LoginSessionType.PC.type && type == LoginSessionType.MAC.type) {
            2131231287
        } else {
            2131231289
        }

        val device = responseDTO.device ?: "Unknown"
        val location = responseDTO.location ?: "Unknown"
        val ip = responseDTO.ip ?: "Unknown"
        val createdAt = responseDTO.createdAt
        val formattedDate = DateFormats.formatDateWithTime(createdAt) ?: ""
        val isCurrent = responseDTO.isCurrent ?: false

        val currentSessionLabel = if (responseDTO.isCurrent == true) 2132019713 else 2132019712
        return LoginSessionModel(
            id, icon, device, location, ip,
            formattedDate, isCurrent, currentSessionLabel, isCurrentSession
        )
    }
}
