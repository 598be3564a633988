package session

import com.fenmetix.crypto.usergoal.model.UserGoalCompletedModel
import com.fenmetix.crypto.usergoal.model.UserGoalModel

/**
 * One of R8's merged mapper holders (the app graph builds it with a kind number: SessionStore(21),
 * SessionStore(28)), with what its callers call: the completed-goal view model
 * (usergoal2.GoalCompletedViewModel) turns a reached goal into its share link and image.
 */
class SessionStore(val kind: Int = 0) {

    /** A reached goal's share page and image; the backend makes both once the goal is set. */
    fun toCompletedGoal(goal: UserGoalModel): UserGoalCompletedModel =
        UserGoalCompletedModel(goal.shareUrl ?: "", goal.imageUrl ?: "")
}
