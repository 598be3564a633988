package app.session

import android.app.Application
import app.cache.ModelDeleteTransaction
import app.intercom.dto.IterableIntercomResponseDTO
import app.walletconnect.model.AssignedWalletDTO
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AssignedWalletEntity
import com.fenmetix.crypto.models_kt.User
import com.google.gson.Gson
import io.realm.Realm
import io.realm.RealmList
import net.api.ResponseCallback
import org.json.JSONException
import org.json.JSONObject

/**
 * The backend's answer to v3/me (SessionManager.fetchUserProfile): the account's flags and
 * notification settings, the profile of a signed-in account, and the Intercom / Iterable identity.
 * A new session ([shouldRestorePortfolios]: a login, a sign-up, a pasted session) stores the user
 * with [sessionToken]; a refresh updates the stored user. A session the backend refuses (401) signs
 * the stored user out. [callback] then gets run() or onError(code, message).
 */
class UserProfileCallback(
    val listener: SessionCallback?,
    val callback: ApiCallback?,
    val application: Application?,
    val sessionToken: String?,
    val shouldRestorePortfolios: Boolean,
    val isNewUser: Boolean,
    val isFromRegister: Boolean
) : ResponseCallback() {

    override fun onResponse(response: String) {
        val data = try {
            JSONObject(response)
        } catch (e: JSONException) {
            SessionManager.reportError(response, statusCode, callback)
            return
        }
        SessionManager.saveNotificationPrefs(data)

        var user = UserSession.currentUser()
        if (shouldRestorePortfolios && sessionToken != null) user = User(sessionToken)
        // An anonymous session stores no profile.
        if (user != null && data.optBoolean("isLoggedIn")) {
            user.setUserId(data.optString("userId"))
            user.setEmail(data.optString("email"))
            user.setUsername(data.optString("username"))
            user.setDisplayName(data.optString("displayName"))
            user.setImageUrl(if (data.has("imageUrl")) data.optString("imageUrl") else null)
            user.setSocial(data.optBoolean("isSocial"))
            user.setEmailStatus(data.optString("emailStatus"))
            user.setReferralLink(data.optString("referralLink"))
            user.setSparksBalance(data.optInt("sparksBalance"))
            user.setAssignedWallets(assignedWallets(data))
            Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(user) } }
            UserSession.currentUser.value = user
        }

        application?.let {
            val identity = Gson().fromJson(response, IterableIntercomResponseDTO::class.java)
            SessionManager.initIntercom(it, identity.intercomData)
            SessionManager.identifyUser(it, identity.iterableData)
        }
        callback?.run()
    }

    companion object {
        /** The wallets assigned to the account, as v3/me lists them (the profile's assigned-wallets screen shows them). */
        @JvmStatic
        fun assignedWallets(data: JSONObject): RealmList<AssignedWalletEntity> {
            val wallets = Gson().fromJson(data.optJSONArray("assignedWallets")?.toString() ?: "[]", Array<AssignedWalletDTO>::class.java)
            return wallets.mapTo(RealmList<AssignedWalletEntity>()) { AssignedWalletEntity(it.address, it.image) }
        }
    }

    override fun onError(error: String?) {
        if (statusCode == 401 && sessionToken != null && sessionToken == UserSession.getSessionToken()) {
            Realm.getDefaultInstance().use { it.executeTransaction(ModelDeleteTransaction()) }
            UserSession.currentUser.value = null
            SessionManager.clearSessionData(application)
            SessionManager.logoutAnalytics()
        }
        SessionManager.reportError(error, statusCode, callback)
    }
}
