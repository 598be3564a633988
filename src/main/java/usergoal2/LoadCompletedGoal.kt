package usergoal2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the completion request on IO, stores the result, and then posts it to observers.
 */
suspend fun loadCompletedGoal(viewModel: GoalCompletedViewModel) {
    viewModel.completedGoal = withContext(Dispatchers.IO) {
        completeGoalRequest(viewModel)
    }
    viewModel.mutableCompletedGoal.postValue(viewModel.completedGoal)
}
