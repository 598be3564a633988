package app.referral

import app.session.UserRepository
import com.fenmetix.crypto.server.RequestManager
import org.json.JSONException
import org.json.JSONObject

/**
 * The backend's answer to an installation sent with a referral id (HomeActivityCallback's referral kind,
 * UserRepository). Kind 1 (created) keeps the objectId the backend
 * gave the installation ("_id") and stores it; kind 0 (updated) only logs a failure. A failed request
 * leaves the referral id stored locally, so it is not asked for again.
 */
class ReferralCallback(val kind: Int) : RequestManager.OnStringResponse() {

    override fun onResponse(response: String) {
        when (kind) {
            1 -> {
                try {
                    val id = JSONObject(response).optString("_id")
                    if (id.isNotEmpty()) {
                        UserRepository.user.objectId = id
                        UserRepository.save()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            else -> {}
        }
    }

    override fun onError(message: String?) {
        System.err.println("referral not sent: $message")
    }
}
