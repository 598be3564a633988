/*
 * Performs one of several goal-sheet actions on click, chosen by the index fixed at construction.
 * Indices 0, 1 and 3 forward to the fragment's nullable callbacks and then dismiss the sheet.
 * Index 2 opens the sharing screen and leaves the sheet open. Any other index logs an analytics
 * event, requests action 0 and dismisses.
 */
package usergoal.lorrevik

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.usergoal.activity.GoalSharingActivity
import com.fenmetix.crypto.usergoal.fragment.GoalInfoBottomSheetFragment

/**
 * Click handler for the goal info sheet; [index] selects which action is performed.
 */
class GoalInfoClickHandler(
    private val fragment: GoalInfoBottomSheetFragment,
    private val index: Int
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        when (index) {
            0 -> {
                fragment.goalInfoModel?.let { goalInfoModel ->
                    fragment.onGoalInfoClick?.invoke(goalInfoModel)
                }
                // This runs even when there is no goal model, so the sheet closes without calling
                // back.
                fragment.dismiss()
            }
            1 -> {
                fragment.onGoalActionClick?.invoke(1)
                fragment.dismiss()
            }
            2 -> {
                val goalInfoModel = fragment.goalInfoModel
                val lorreVikModel = goalInfoModel?.userGoalModel
                // Nothing happens unless every link down to userGoal is non-null; requireContext
                // then throws if the fragment is detached.
                lorreVikModel?.userGoal?.let { userGoal ->
                    val context = fragment.requireContext()
                    val value = fragment.viewModelLazy.value
                    val sessionStore = value.coin
                    val model = sessionStore.toCompletedGoal(userGoal)
                    val bundle = Bundle()
                    // The extra is left out when no completed model is derived, so the sharing
                    // activity can receive an intent without it.
                    if (model != null) {
                        bundle.putParcelable("extra_key_goal_completed_model", model)
                    }
                    val intent = Intent(context, GoalSharingActivity::class.java)
                    intent.putExtras(bundle)
                    fragment.startActivity(intent)
                }
            }
            3 -> {
                fragment.onCloseClick?.invoke()
                fragment.dismiss()
            }
            else -> {
                AnalyticsTracker.dispatchEvent("new_goal_set")
                fragment.onGoalActionClick?.invoke(0)
                fragment.dismiss()
            }
        }
    }
}
