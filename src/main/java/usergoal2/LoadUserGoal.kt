/*
 * Reloads the goal in the user's currency on IO, maps it with completedGoalMapper, and stores and
 * posts it.
 */
package usergoal2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel

suspend fun loadUserGoal(viewModel: GoalCompletedViewModel) {
    val currencySymbol = viewModel.currencySettings.getCurrencySymbol()
    val lorreVikModel = withContext(Dispatchers.IO) {
        fetchLorreVik(viewModel, currencySymbol)
    } as UserGoalLorreVikModel
    val userGoal = lorreVikModel.userGoal
    // A null userGoal leaves the stored goal and observers unchanged.
    if (userGoal != null) {
        val loadGoal = viewModel.completedGoalMapper.toCompletedGoal(userGoal)
        viewModel.completedGoal = loadGoal
        viewModel.mutableCompletedGoal.postValue(loadGoal)
    }
}
