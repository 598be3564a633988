/*
 * Turns time-frame, portfolio-selection, email-status and NFT valuation values into display
 * strings by picking a string resource and resolving it through the injected StringProvider.
 * getEmailStatusMessage also reads the current user and pending email from UserSession, so its
 * result depends on session state at call time.
 */
package app.labels2

import com.fenmetix.crypto.R
import home.filter.PercentChangePeriod
import app.holders.StringProvider
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.nft.model.NFTCollectionsValueBy
import app.session.UserSession
import com.fenmetix.crypto.models_kt.UserEmailStatus

class LabelProvider(val stringResource: StringProvider, kind: Int) {

    fun getTimeFrameLabel(timeFrameFilter: PercentChangePeriod): String {
        val resId = when (timeFrameFilter) {
            PercentChangePeriod.OneHour -> R.string.column_1h
            PercentChangePeriod.OneDay -> R.string.column_24h
            PercentChangePeriod.OneWeek -> R.string.column_7d
        }
        return stringResource.getString(resId)
    }

    fun getPortfolioSelectionLabel(selectionType: PortfolioSelectionType): String {
        // Only MY_PORTFOLIOS has its own label; every other selection type falls through to the
        // watchlist label.
        val resId = when (selectionType) {
            PortfolioSelectionType.MY_PORTFOLIOS -> R.string.portfolio_selection_my_portfolios
            else -> R.string.portfolio_selection_watchlist
        }
        return stringResource.getString(resId)
    }

    fun getEmailStatusMessage(): String? {
        val user = UserSession.userLiveData.value
        // With no user the status is null, which matches neither branch, so the method returns
        // null.
        val status = user?.getEmailStatus()

        return when (status) {
            UserEmailStatus.VerificationSent.status -> {
                // The address falls back from the user's new email to the session's pending email,
                // then to an empty string; the change-confirmation branch below uses only the
                // pending email.
                stringResource.getString(
                    R.string.email_verification_sent_to,
                    UserSession.userLiveData.value?.getNewEmail() ?: UserSession.getPendingEmail() ?: ""
                )
            }

            UserEmailStatus.ChangeConfirmationSent.status -> {
                stringResource.getString(
                    R.string.email_change_confirmation_sent_to,
                    UserSession.getPendingEmail() ?: ""
                )
            }

            else -> null
        }
    }

    fun getValueByLabel(valueBy: NFTCollectionsValueBy): String {
        // Matches on declaration position, not the constant itself: the first constant gives best
        // offer, the second floor price, the third last price. Reordering the enum therefore swaps
        // labels, and any fourth constant throws.
        return when (valueBy.ordinal) {
            0 -> stringResource.getString(
                R.string.nft_value_by_best_offer
            )

            1 -> stringResource.getString(
                R.string.nft_value_by_floor_price
            )

            2 -> stringResource.getString(
                R.string.nft_value_by_last_price
            )

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
