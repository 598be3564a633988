package app.session

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.models_kt.User
import io.realm.Realm

/**
 * The signed-in user, if any. The stored [User] (one per device, in Realm) is read on first use;
 * a user with a session token counts as signed in.
 */
object UserSession {

    @JvmField
    val currentUser = MutableLiveData<User?>()

    @JvmStatic
    val userLiveData: MutableLiveData<User?> get() = currentUser

    @JvmStatic
    val user: MutableLiveData<User?> get() = currentUser

    /** The signed-in user's referral link; null when signed out or without one (the share cards' QR code). */
    @JvmStatic
    fun getCurrentReferralLink(): String? = currentUser.value?.getReferralLink()

    /** The store the user was read from; another store (a new app data directory) is read again. */
    @Volatile
    private var loadedFrom: Realm? = null

    /** Marks the stored user as read, so it is not looked up again. */
    @JvmStatic
    fun markLoaded() {
        loadedFrom = Realm.getDefaultInstance()
    }

    private fun current(): User? {
        val realm = Realm.getDefaultInstance()
        if (loadedFrom !== realm) {
            val user = realm.where(User::class.java).findFirst()?.let { realm.copyFromRealm(it) }
            // Off the main thread the stored user is only read; the first main-thread read
            // publishes it, so a late background read cannot replace a user set since.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                realm.close()
                return user
            }
            loadedFrom = realm
            currentUser.value = user
            return user
        }
        realm.close()
        return currentUser.value
    }

    @JvmStatic
    fun getSessionToken(): String? = current()?.getSessionToken()

    @JvmStatic
    fun getUserId(): String? = current()?.getUserId()

    @JvmStatic
    /** The signed-in user's profile as stored (AnalyticsTracker reads it through this name). */
    val store: UserSession get() = this

    fun currentUser(): User? = current()

    fun userName(): String? = current()?.getUsername()

    fun email(): String? = current()?.getEmail()

    /** The address an e-mail change waits to be confirmed for: the stored user's new e-mail. */
    fun getPendingEmail(): String? = current()?.getNewEmail()

    fun sparkAmount(): Int? = current()?.getSparksBalance()

    fun isLoggedIn(): Boolean = !getSessionToken().isNullOrEmpty()

    /** Whether the user is signed in (PortfolioWidgetRefresher); the stored session needs no wait. */
    suspend fun awaitSignIn(refresh: Boolean): Boolean = isLoggedIn()

    /** Keeps a change made to the signed-in user (AvatarCallback): stored again and published. */
    @JvmStatic
    fun save() {
        val user = currentUser.value ?: return
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(user) } }
        currentUser.value = user
    }
}
