package app.labels2

import home.filter.PercentChangePeriod
import app.holders.StringProvider
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.nft.model.NFTCollectionsValueBy
import app.session.UserSession
import com.fenmetix.crypto.models_kt.UserEmailStatus

/**
 * kind is taken but never read here.
 */
class LabelProvider(val stringResource: StringProvider, kind: Int) {

    fun getTimeFrameLabel(timeFrameFilter: PercentChangePeriod): String {
        val resId = when (timeFrameFilter) {
            PercentChangePeriod.OneHour -> 2132018960
            PercentChangePeriod.OneDay -> 2132018961
            PercentChangePeriod.OneWeek -> 2132018962
        }
        return stringResource.getString(resId)
    }

    fun getPortfolioSelectionLabel(selectionType: PortfolioSelectionType): String {
        val resId = when (selectionType) {
            PortfolioSelectionType.MY_PORTFOLIOS -> 2132019989
            else -> 2132020266
        }
        return stringResource.getString(resId)
    }

    fun getEmailStatusMessage(): String? {
        val user = UserSession.userLiveData.value
        val status = user?.getEmailStatus()

        // Only the two sent states produce a message; every other status, and a missing user,
        // gives null.
        return when (status) {
            UserEmailStatus.VerificationSent.status -> {
                stringResource.getString(
                    2132020476,
                    UserSession.userLiveData.value?.getNewEmail() ?: UserSession.getPendingEmail() ?: ""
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
