package app.session

import android.app.Application
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONObject
import utils.AppPreferences

/**
 * TEMP core: app/session/SessionManager.kt stays in src/pending (Intercom, Crashlytics, Sentry,
 * Dornetia, PortfolioCache, UserProfileCallback are not in the build). What the start path calls:
 * [refreshSession] asks the backend for the profile (v3/me, as fetchUserProfile does) and keeps it.
 */
object SessionManager {

    /** The last profile the backend answered. */
    @Volatile
    var profile: JSONObject? = null
        private set

    @JvmStatic
    fun refreshSession(application: Application?, isNewUser: Boolean, callback: ApiCallback?, listener: SessionCallback?) {
        val sessionToken = UserSession.getSessionToken()
        val headers = ApiClient.defaultHeaders()
        sessionToken?.let { headers["token"] = it }
        ApiClient.getInstance().getWithHeaders(
            ApiClient.baseUrl + "v3/me?UUID=" + AppPreferences.getUuid() +
                "&installationObjectId=" + InstallationInfo.installation.objectId.toString(),
            headers,
            object : ResponseCallback() {
                override fun onResponse(response: String) {
                    profile = JSONObject(response)
                    callback?.onSuccess()
                }

                override fun onError(error: String?) {
                    callback?.onError(0, error)
                }
            }
        )
    }
}
