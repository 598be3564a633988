/*
 * After a 300 ms pause, refetches the goal model when none exists or the repository's loaded flag
 * is set, then publishes it.
 */
package app.portfolio3

import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import kotlinx.coroutines.delay

internal suspend fun PortfolioViewModel.loadGoalLorreVik() {
    delay(300L)
    val currencySymbol = currencySettings.currencySymbol
    val shouldUpdateGoalModel = userGoalModel == null || userGoalRepository.loaded
    if (shouldUpdateGoalModel) {
        userGoalModel = userGoalRepository.fetchLorreVikCoins(currencySymbol, true)
    }
    // Cleared after the check, so the next call reuses the model unless the flag is set again.
    userGoalRepository.loaded = false
    publishGoalInfo(shouldUpdateGoalModel)
}
