package app.core

import app.info.InfoMapper
import app.session.UserSession
import com.fenmetix.crypto.models_kt.UserEmailStatus
import app.user.email.EmailRepository
import com.google.gson.Gson

/**
 * Missing from the first commit under R8's name; written from the account callers
 * (app.account.AccountViewModel's repository, SendEmailChangeCoroutine, SyncRepositoryCoroutine,
 * ResponseCallback mode 0): the account's repository. It reads the email-change answer with [gson]
 * and maps it with [infoMapper]; [syncAccount] has the backend send the account's pending email
 * again: the new address's verification (v2/email/verification/resend) while it waits for one, else
 * the pending change's confirmation (v2/email/change/resend).
 */
class TaggedHandler(
    val gson: Gson,
    val infoMapper: InfoMapper,
    private val emailRepository: EmailRepository = EmailRepository()
) {
    suspend fun syncAccount() =
        if (UserSession.userLiveData.value?.getEmailStatus() == UserEmailStatus.VerificationSent.status) {
            emailRepository.requestVerification()
        } else {
            ActionPortfolioViewModel(0, null, null).resendEmailChange()
        }
}
