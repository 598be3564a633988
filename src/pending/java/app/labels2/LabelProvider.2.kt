package app.labels2

import app.holders.StringProvider
import app.nft.model.NFTCollectionsValueBy
import app.session.UserSession
import com.fenmetix.crypto.models_kt.UserEmailStatus

// The rest of LabelProvider: the e-mail status message (UserSession.getPendingEmail and the user's
// new e-mail are not in the build) and the NFT value-by label (NFTCollectionsValueBy is missing).
// No screen in the build calls them. Move them back into LabelProvider when they compile, then
// delete this file.
class LabelProvider(val stringResource: StringProvider, kind: Int) {

    fun getEmailStatusMessage(): String? {
        val user = UserSession.userLiveData.value
        val status = user?.emailStatus

        // Only the two sent states produce a message; every other status, and a missing user,
        // gives null.
        return when (status) {
            UserEmailStatus.VerificationSent.status -> {
                stringResource.getString(
                    2132020476,
                    UserSession.userLiveData.value?.newEmail ?: UserSession.getPendingEmail() ?: ""
                )
            }

            UserEmailStatus.ChangeConfirmationSent.status -> {
                stringResource.getString(
                    2132020474,
                    UserSession.getPendingEmail() ?: ""
                )
            }

            else -> null
        }
    }

    fun getValueByLabel(valueBy: NFTCollectionsValueBy): String {
        // Matches on ordinal, so reordering the enum constants changes which label each value
        // gets.
        return when (valueBy.ordinal) {
            0 -> stringResource.getString(
                2132020058
            )

            1 -> stringResource.getString(
                2132020054
            )

            2 -> stringResource.getString(
                2132020057
            )

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
