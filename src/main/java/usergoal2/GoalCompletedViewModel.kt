/*
 * Holds the dependencies and the completed-goal state that the top-level goal functions read and
 * write. completedGoal keeps the latest result, and mutableCompletedGoal publishes it to
 * observers.
 */
package usergoal2

import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import com.fenmetix.crypto.usergoal.model.UserGoalCompletedModel
import app.core.ActionPortfolioViewModel as TaggedHandler
import usergoal.LorreVikRepository
import session.SessionStore

class GoalCompletedViewModel(
    val dispatcherProvider: DispatcherProvider,
    val dataStore: TaggedHandler,
    val userGoalRepository: LorreVikRepository,
    val completedGoalMapper: SessionStore,
    val currencySettings: CurrencySettings
) : BaseViewModel() {

    /**
     * Set by loadCompletedGoal or loadUserGoal. It stays null until one of them succeeds.
     */
    var completedGoal: UserGoalCompletedModel? = null
    val mutableCompletedGoal = MutableLiveData<UserGoalCompletedModel?>()

    fun buildShareText(): String {
        // With no goal, both parts are empty and the share text is just two newlines.
        val imageUrl = completedGoal?.imageUrl ?: ""
        val shareUrl = completedGoal?.shareUrl ?: ""
        return "$imageUrl\n\n$shareUrl"
    }
}
