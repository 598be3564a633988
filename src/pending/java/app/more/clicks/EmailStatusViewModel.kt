package app.more.clicks

import androidx.lifecycle.M
import androidx.lifecycle.N_2
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.info.InfoMapper
import app.labels.PortfolioLabels
import app.labels2.LabelProvider
import app.session.UserDataSource
import app.session.UserSession
import app.tasks2.ScrollEventHandler
import com.fenmetix.crypto.models_kt.UserEmailStatus

class EmailStatusViewModel(
    val appContext: ActionPortfolioViewModel,
    val userDataSource: UserDataSource,
    val dispatcher: DispatcherProvider,
    val textProvider: LabelProvider,
    val messageFormatter: PortfolioLabels,
    val stringResources: InfoMapper,
    val secondaryResources: InfoMapper,
    val sessionStore: ScrollEventHandler
) : BaseViewModel() {

    val stateEvents = N_2()
    val messageLiveData = M(1)

    val resultLiveData = M(1)

    /**
     * Maps the current user's email status to a pending-state message; any other status, or no
     * user, posts null as the first value.
     */
    fun postEmailStatusMessage() {
        val emailStatus = UserSession.user.value?.emailStatus
        var emailVerifyMessage: String? = null
        when (emailStatus) {
            UserEmailStatus.VerificationSent.status ->
                emailVerifyMessage = messageFormatter.getString(R.string.email_verification_pending)
            UserEmailStatus.ChangeConfirmationSent.status ->
                emailVerifyMessage = messageFormatter.getString(R.string.email_change_confirmation_pending)
        }
        // The title is posted even when the message is null, so observers must handle a null first
        // element.
        val messageTitle = textProvider.getEmailStatusMessage()
        // Posts the message first and the title second in the pair.
        resultLiveData.l(Pair(emailVerifyMessage, messageTitle))
    }

}
