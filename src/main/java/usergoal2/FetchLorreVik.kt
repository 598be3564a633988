/*
 * Returns the repository's fetchLorreVikCoins result untyped; loadUserGoal casts it.
 */
package usergoal2

suspend fun fetchLorreVik(viewModel: GoalCompletedViewModel, currencySymbol: String): Any {
    return viewModel.userGoalRepository.fetchLorreVikCoins(currencySymbol)
}
