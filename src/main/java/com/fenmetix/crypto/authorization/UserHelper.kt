/*
 * Holds the signed-in user as LiveData, seeded from DBHelper when the object is first touched, and
 * exposes its fields through null-safe accessors that read false or null when no user is held.
 * init first migrates a user left by Parse into local storage, then deletes the Parse directory.
 * The setters change only the held object and do not call saveCurrentUser. saveCurrentUser writes
 * the user to DBHelper and mirrors it into a session user in Realm and UserSession; logOut clears
 * both. Assigning LiveData.value must happen on the main thread, so init, logOut, createUser and
 * saveCurrentUser belong there.
 */
package com.fenmetix.crypto.authorization

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fenmetix.crypto.authorization.model.User
import com.fenmetix.crypto.database.DBHelper
import app.session.UserProfileCallback
import app.session.UserSession
import io.realm.Realm
import com.fenmetix.crypto.models_kt.User as SessionUser

import org.json.JSONException
import org.json.JSONObject

object UserHelper {

    /**
     * Null when DBHelper has no stored user, in which case isExist reads false.
     */
    private val _currentUserLiveData: MutableLiveData<User> = MutableLiveData(DBHelper.getCurrentUser())

    fun init(context: Context) {
        // Installation setup runs on every init, whether or not a Parse user is found.
        InstallationHelper.init(context)

        //Move the user stored by Parse into the local database
        if (ParseHelper.isParseUserExist(context)) {
            //init current user
            initFromParse(context)
            // If the Parse data could not be read, initFromParse leaves the held user unchanged
            // and this saves that user again.
            saveCurrentUser()
        }
        //Remove the leftover Parse file dir
        if (ParseHelper.isParseExist(context)) {
            // Runs even when no Parse user was found, so a Parse directory without a user is
            // deleted too.
            ParseHelper.removeParseDir(context)
        }
    }

    private fun initFromParse(context: Context) {
        // Missing Parse data keeps whatever user is already held.
        val parseUserData = ParseHelper.getParseUserData(context) ?: return
        val user = User()
        // Every key is checked before it is read, but a JSONException on a wrong type stops
        // reading. Fields set before it are kept, and the partial user still becomes current: if
        // the data value is not an object, only sessionToken is filled.
        try {
            if (parseUserData.has(KEY_SESSION_TOKEN)) {
                user.sessionToken = parseUserData.getString(KEY_SESSION_TOKEN)
            }
            if (parseUserData.has(KEY_DATA)) {
                val data = parseUserData.getJSONObject(KEY_DATA)
                if (data.has(KEY_OBJECT_ID)) {
                    user.userId = data.getString(KEY_OBJECT_ID)
                }
                if (data.has(KEY_USERNAME)) {
                    user.username = data.getString(KEY_USERNAME)
                }
                if (data.has(KEY_EMAIL)) {
                    user.email = data.getString(KEY_EMAIL)
                }
                if (data.has(KEY_IMAGE_URL)) {
                    user.imageUrl = data.getString(KEY_IMAGE_URL)
                }
                if (data.has(KEY_DISPLAY_NAME)) {
                    user.displayName = data.getString(KEY_DISPLAY_NAME)
                }
                if (data.has(KEY_IS_SOCIAL)) {
                    user.isSocial = data.getBoolean(KEY_IS_SOCIAL)
                }
            }
        } catch (e: JSONException) {

        }
        _currentUserLiveData.value = user
    }

    /**
     * False when no user is held.
     */
    val isEmailVerificationSent: Boolean
        get() = getCurrentUser()?.isEmailVerificationSent ?: false

    fun setEmailVerificationSent(emailVerificationSent: Boolean) {
        // Does nothing without a user, and is kept only in memory until saveCurrentUser runs.
        getCurrentUser()?.isEmailVerificationSent = emailVerificationSent
    }

    val isEmailVerified: Boolean
        get() = getCurrentUser()?.isEmailVerified ?: false

    fun setEmailVerified(emailVerified: Boolean) {
        getCurrentUser()?.isEmailVerified = emailVerified
    }

    var userId: String? get() = getCurrentUser()?.userId
        set(value) { getCurrentUser()?.userId = value }

    /**
     * Read-only here; it is set only by createUser or the Parse migration.
     */
    val sessionToken: String? get() = getCurrentUser()?.sessionToken

    var username: String?
        get() = getCurrentUser()?.username
        set(value) { getCurrentUser()?.username = value }

    var email: String? get() = getCurrentUser()?.email
        set(value) { getCurrentUser()?.email = value }

    var imageUrl: String? get() = getCurrentUser()?.imageUrl
        set(value) { getCurrentUser()?.imageUrl = value }

    var displayName: String? get() = getCurrentUser()?.displayName
        set(value) { getCurrentUser()?.displayName = value }

    val isSocial: Boolean get() = getCurrentUser()?.isSocial ?: false

    fun setSocial(isSocial: Boolean) {
        getCurrentUser()?.isSocial = isSocial
    }

    val currentUserLiveData: LiveData<User> get() = _currentUserLiveData

    val isExist: Boolean get() = _currentUserLiveData.value != null

    /**
     * Clears the in-memory user, its stored copy, the session user and every stored session-user
     * row.
     */
    fun logOut() {
        _currentUserLiveData.value = null
        DBHelper.removeCurrentUser()
        UserSession.currentUser.value = null
        DBHelper.delete(SessionUser::class.java)
    }

    fun removeImageUrl() {
        // Changes only the held object; saveCurrentUser must follow for the change to be stored.
        _currentUserLiveData.value?.imageUrl = null
    }

    @JvmOverloads
    fun createUser(sessionToken: String, username: String? = null) {
        // Replaces any held user, so every field except the token and username returns to its
        // default (null or false) before saving.
        _currentUserLiveData.value = User(sessionToken).apply { this.username = username }
        saveCurrentUser()
    }

    /**
     * [profile]: the v3/me answer the user came from; the fields this user model has no place for
     * (referral link, sparks, email status, assigned wallets) go to the session user from it, else stay as it held them.
     */
    @JvmOverloads
    fun saveCurrentUser(profile: JSONObject? = null) {
        // The user is stored first, then mirrored into the session model below.
        DBHelper.saveCurrentUser(currentUserLiveData.value)
        // The screens and ApiClient read the signed-in user from UserSession (models_kt.User): it
        // gets the same user.
        currentUserLiveData.value?.let { saved ->
            val held = UserSession.currentUser.value?.takeIf { it.getUserId() == saved.userId }
            // held is the current session user only when its id matches the saved one. A different
            // account carries nothing over. Each profile-only field takes the profile's value when
            // its key is present, else held's: profile {"sparksBalance": 5} gives 5, a profile
            // without it and held 12 gives 12, and no profile with no matching held gives null.
            // Assigned wallets fall back the same way and are left unset when both sources give
            // null.
            val user = SessionUser(saved.sessionToken).apply {
                setUserId(saved.userId); setUsername(saved.username); setEmail(saved.email)
                setDisplayName(saved.displayName); setImageUrl(saved.imageUrl); setSocial(saved.isSocial)
                setReferralLink(profile?.takeIf { it.has("referralLink") }?.optString("referralLink") ?: held?.getReferralLink())
                setSparksBalance(profile?.takeIf { it.has("sparksBalance") }?.optInt("sparksBalance") ?: held?.getSparksBalance())
                setEmailStatus(profile?.takeIf { it.has("emailStatus") }?.optString("emailStatus") ?: held?.getEmailStatus())
                (profile?.let { UserProfileCallback.assignedWallets(it) } ?: held?.getAssignedWallets())?.let { setAssignedWallets(it) }
            }
            // copyToRealmOrUpdate inserts or replaces the row with the same primary key, and use
            // closes the Realm instance afterwards.
            Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(user) } }
            // The object published is the unmanaged one built above, not Realm's managed copy, so
            // it stays readable after the instance is closed.
            UserSession.currentUser.value = user
        }
    }

    private fun getCurrentUser() = _currentUserLiveData.value
}
