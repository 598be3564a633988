package app.more.clicks

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import app.session.UserSession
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
