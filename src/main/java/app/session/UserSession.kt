package app.session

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

    @Volatile
    private var loaded = false

    /** Marks the stored user as read, so it is not looked up again. */
    @JvmStatic
    fun markLoaded() {
        loaded = true
    }

    private fun current(): User? {
        if (currentUser.value == null && !loaded) {
            loaded = true
            val stored = Realm.getDefaultInstance().where(User::class.java).findFirst()
            if (stored != null) {
                val user = Realm.getDefaultInstance().copyFromRealm(stored)
                if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) currentUser.value = user
                else currentUser.postValue(user)
                return user
            }
        }
        return currentUser.value
    }

    @JvmStatic
    fun getSessionToken(): String? = current()?.getSessionToken()

    @JvmStatic
    fun getUserId(): String? = current()?.getUserId()

    @JvmStatic
    fun isLoggedIn(): Boolean = !getSessionToken().isNullOrEmpty()
}
