package app.dialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AppPreferences
import app.session.UserSession

/** State of the profile screen; ProfileClickHandler kinds 1-4 show it. */
class ProfileViewModel : ViewModel() {

    val loading = MutableLiveData<Boolean>()

    val message = MutableLiveData<String?>()

    val userLiveData = MutableLiveData<ProfileInfo?>()

    /** The sign-out request answered: the local session is cleared next. */
    val loggedOut = MutableLiveData<Unit>()

    /** The account-deletion request answered: the local session is cleared next. */
    val accountDeleted = MutableLiveData<Unit>()

    /** The signed-in user as saved by the last profile fetch; the plan label only for a paid plan. */
    fun loadProfile() {
        val user = UserSession.user.value ?: return
        val accountType = AppPreferences.getUnlimitedAccessType().ifEmpty { null }
        userLiveData.value = ProfileInfo(
            user.getDisplayName() ?: user.getUsername(),
            user.getEmail(),
            user.getUsername()?.let { "@$it" },
            accountType,
            null,
            user.getImageUrl()
        )
    }
}
