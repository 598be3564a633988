package app.more.clicks

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.StringProvider
import app.session.UserDataSource
import app.session.UserSession
import app.core.ActionPortfolioViewModel
import app.user.email.EmailRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.UserEmailStatus

/**
 * The More tab's verify-email banner: which message and title it shows for the signed-in user's
 * email status. (Hilt gave it string and label providers; with no generated graph it is built
 * from the Application, which the fragment's view-model factory passes.)
 */
class EmailStatusViewModel(
    val application: Application
) : BaseViewModel() {

    val stateEvents = MutableLiveData<Any?>()
    val messageLiveData = MutableLiveData<Any?>()

    val resultLiveData = MutableLiveData<Pair<String?, String?>>()

    /** While a resend is on its way (MoreScreenCallback 6 shows the loader). */
    val isLoading = MutableLiveData<Boolean>()

    /** What the resend jobs use: the account's email requests, strings, the profile refresh. */
    val appContext = ActionPortfolioViewModel(0, null, null)
    val emailRepository = EmailRepository()
    val stringResources = StringProvider(application)
    val userDataSource = UserDataSource(application)

    /**
     * The banner's link: sends the verification email again for an unverified email
     * (EmailVerificationContinuation: its message, then the profile reloaded), or the code of a
     * pending email change (MoreViewModelRefreshJob). A refusal shows through [errorMessage].
     */
    fun resendEmail() {
        when (UserSession.user.value?.getEmailStatus()) {
            UserEmailStatus.ChangeConfirmationSent.status -> viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
                isLoading.value = true
                try {
                    MoreViewModelRefreshJob(this@EmailStatusViewModel).run()
                    messageLiveData.value = app.user.email.EditEmailModel(application.getString(R.string.email_change_code_sent))
                } finally {
                    isLoading.value = false
                }
            }
            else -> viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
                EmailVerificationContinuation(this@EmailStatusViewModel).verify()
            }
        }
    }

    /** A refused resend: the loader goes and the server's message is shown. */
    override fun onError(throwable: Throwable) {
        isLoading.postValue(false)
        super.onError(throwable)
    }

    /**
     * Maps the current user's email status to a pending-state message; any other status, or no
     * user, posts null as the first value.
     */
    fun postEmailStatusMessage() {
        val emailStatus = UserSession.user.value?.getEmailStatus()
        var emailVerifyMessage: String? = null
        when (emailStatus) {
            UserEmailStatus.VerificationSent.status ->
                emailVerifyMessage = application.getString(R.string.email_verification_pending)
            UserEmailStatus.ChangeConfirmationSent.status ->
                emailVerifyMessage = application.getString(R.string.email_change_confirmation_pending)
        }
        // The title is posted even when the message is null, so observers must handle a null first
        // element.
        val messageTitle = getEmailStatusMessage()
        // Posts the message first and the title second in the pair.
        resultLiveData.value = Pair(emailVerifyMessage, messageTitle)
    }

    /** The banner's text for a pending verification or email change (LabelProvider's rule). */
    private fun getEmailStatusMessage(): String? {
        val user = UserSession.userLiveData.value
        return when (user?.getEmailStatus()) {
            UserEmailStatus.VerificationSent.status ->
                application.getString(R.string.email_verification_sent_to, user.getNewEmail() ?: user.getEmail() ?: "")
            UserEmailStatus.ChangeConfirmationSent.status ->
                application.getString(R.string.email_change_confirmation_sent_to, user.getNewEmail() ?: "")
            else -> null
        }
    }
}
