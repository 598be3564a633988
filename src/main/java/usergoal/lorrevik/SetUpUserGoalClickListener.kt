/*
 * On click, posts the wheel's selected index as the user goal through the fragment's view model.
 * Both branches do the same thing, so the type does not change the outcome, and the wheel is read
 * from the binding passed in rather than from the fragment.
 */
package usergoal.lorrevik

import android.view.View
import app.ui.binding.FragmentUserGoalBinding
import com.fenmetix.crypto.usergoal.fragment.SetUpUserGoalFragment

class SetUpUserGoalClickListener(
    private val fragment: SetUpUserGoalFragment,
    private val binding: FragmentUserGoalBinding,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                fragment.viewModel.postUserGoal(
                    position = binding.wheelView
                        .getSelectedIndex,
                )
            }
            else -> {
                fragment.viewModel.postUserGoal(
                    position = binding.wheelView
                        .getSelectedIndex,
                )
            }
        }
    }
}
