package app.session

import app.dispatch4.TaskDispatcher
import com.fenmetix.crypto.models_kt.Installation
import com.fenmetix.crypto.server.RequestManager
import io.realm.Realm

/**
 * This device's installation record ([InstallationInfo]) as the backend keeps it (HomeActivityCallback's referral
 * kind). A referral id
 * is stored on it, kept in Realm at once, and sent: as an update when the backend already knows the
 * installation (it has an objectId), else with the installation's creation.
 */
object UserRepository {

    val user: Installation
        get() = InstallationInfo.installation

    fun updateUser(refId: String) {
        val installation = remember(refId)
        RequestManager.getInstance().updateInstallation(installation, refId, app.referral.ReferralCallback(0))
    }

    fun createUser(callback: RequestManager.OnStringResponse, refId: String) {
        val installation = remember(refId)
        RequestManager.getInstance().createInstallation(installation, refId, callback)
    }

    /** Keeps the referral id on the installation and writes it to Realm (TaskDispatcher kind 19). */
    fun save() {
        val realm = Realm.getDefaultInstance()
        realm.executeTransactionAsync(TaskDispatcher(user, 19), { realm.close() }, { realm.close() })
    }

    private fun remember(refId: String): Installation {
        val installation = user
        installation.refId = refId
        save()
        return installation
    }
}
