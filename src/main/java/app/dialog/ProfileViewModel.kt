package app.dialog

import androidx.lifecycle.MutableLiveData
import app.analytics.AppPreferences
import app.fenmetix.util.MultiCallbackAdapter
import app.holders.BaseViewModel
import app.session.UserSession
import usergoal.LorreVikRepository
import wallet.FennoLiaRepository

/**
 * Holds the profile screen state; coroutineHelper also serves as the image picker's result
 * callback.
 */
class ProfileViewModel(val repository: FennoLiaRepository, val userGoalRepository: LorreVikRepository) : BaseViewModel() {
    val completion: MutableLiveData<Unit> = MutableLiveData<Unit>()
    // ProfileClickHandler kind 4 shows this value as a ProfileInfo.
    val userLiveData: MutableLiveData<ProfileInfo?> = MutableLiveData<ProfileInfo?>()
    val failure: MutableLiveData<Unit> = MutableLiveData<Unit>()
    /**
     * Created with this view model, so picker results reach it for as long as the shared picker
     * holds it.
     */
    val coroutineHelper: MultiCallbackAdapter = MultiCallbackAdapter(this)

    val message = MutableLiveData<String?>()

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
