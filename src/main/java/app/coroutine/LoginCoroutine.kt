/*
 * Finishes a submitted two-factor login: clears the Intercom and Iterable user identities, records
 * the submission and refreshes the tracked identity, then reloads portfolios and resets the
 * loading and error LiveData.
 */
package app.coroutine

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import com.iterable.iterableapi.IterableApi
import io.intercom.android.sdk.Intercom
import kotlinx.coroutines.CoroutineScope

/**
 * Logs out of Intercom, reports the submitted two-factor login,
 * then reloads the portfolios and resets the loading state.
 */
internal class LoginCoroutine(
    private val owner: ConnectWalletViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Each SDK reset is wrapped separately so an IllegalStateException from one still lets the
        // rest run.
        try {
            Intercom.client().logout()
        } catch (_: IllegalStateException) {
        }
        try {
            IterableApi.getInstance().setUserId(null)
        } catch (ex: IllegalStateException) {
            ex.printStackTrace()
        }

        AnalyticsTracker.dispatchEvent("2f_login_submitted", true)
        AnalyticsTracker.updateUserIdentity()
        owner.checkPortfolioLimit()
        owner.loadingLiveData.value = false
        owner.errorLiveData.value = AnalyticsEvent(null)
    }
}
