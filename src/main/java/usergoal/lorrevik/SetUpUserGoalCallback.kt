/*
 * Routes user-goal screen events to SetUpUserGoalFragment by the type fixed at construction. Type
 * 0 fills the wheel from a pair of items and a selected index and sets the update button's
 * visibility and label. Other types forward a result to the host, toggle the loading animation,
 * toast an error, or open the custom-goal dialog. That dialog gets a new type-5 callback, so the
 * amount it returns falls to the last branch and is posted through postUserGoal.
 */
package usergoal.lorrevik

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.analytics.showDialogFragment
import app.utils.showToast
import app.analytics.showView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.usergoal.fragment.SetUpUserGoalFragment
import com.fenmetix.crypto.usergoal.fragment.SetupCustomUserGoalFragment
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel

class SetUpUserGoalCallback(
    private val fragment: SetUpUserGoalFragment,
    private val type: Int,
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        when (type) {
            0 -> {
                // Expects a Pair of a list and an Int index; a null pair only fails at pair!!,
                // after the button has already been updated.
                val pair = data as Pair<*, *>?
                fragment.viewModel.hasUserGoal.let { hasUserGoal ->
                    fragment.binding!!.btnUserGoalUpdateGoal
                        .apply {
                            // The button is hidden unless the view model is dirty. Its label reads
                            // update when a goal exists and select otherwise.
                            isGone = !fragment.viewModel.isDirty
                            text = if (hasUserGoal) {
                                fragment.getString(
                                    R.string.label_goals_update_goal_btn,
                                )
                            } else {
                                fragment.getString(
                                    R.string.label_goals_select_goal_btn,
                                )
                            }
                        }
                }
                val (items, itemSelection) = pair!!
                fragment.binding!!.wheelView.apply {
                    // Both casts throw ClassCastException if the pair does not hold a List and an
                    // Int.
                    setItems(items as List<*>)
                    setSelection(itemSelection as Int)
                }
                fragment.binding!!.btnAddCustomGoal
                    .showView()
            }
            1 -> {
                // A null model is forwarded as well; ?. skips the call only when no host is set.
                val viewModel = data as UserGoalLorreVikModel?
                fragment.marketsFragmentHost?.onResult(viewModel)
            }
            2 -> {
                val isVisible = data as Boolean
                fragment.binding!!.loadingUserGoal.isVisible = isVisible
            }
            3 -> {
                val errorMessage = data as String?
                // (showFragmentMessage: the fragment's short message)
                showToast(fragment.requireContext(), errorMessage)
            }
            4 -> {
                // The cast only checks the argument's type; the view is not used.
                data as View
                // Despite its name, selectedPrice holds the dialog, built from isDirty and
                // hasUserGoal in that order.
                val selectedPrice = fragment.viewModel
                    .hasUserGoal.let { hasUserGoal ->
                        fragment.viewModel.isDirty.let { isDirty ->
                            SetupCustomUserGoalFragment(
                                isDirty,
                                hasUserGoal,
                                SetUpUserGoalCallback(
                                    fragment = fragment,
                                    type = 5,
                                ),
                            )
                        }
                    }
                selectedPrice
                    .showDialogFragment(
                        fragment.childFragmentManager,
                    )
            }
            else -> {
                // Every type above 4 lands here and expects a Double. postUserGoal is called with
                // amount rather than with position as in the click listener.
                data as Double
                fragment.viewModel.postUserGoal(
                    amount = data,
                )
            }
        }
    }
}
