/*
 * Inflates the goal-actions layout and builds its binding from the root plus two required
 * children, a switch and a text view. Lookups run in order, and each records its id first, so a
 * null result drops through to one throw that names the first absent view. A view that exists
 * under an id but has another class fails at the cast with ClassCastException instead.
 */
package usergoal.lorrevik

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentGoalInfoActionsBinding
import android.view.View
import androidx.viewbinding.ViewBindings

object GoalInfoActionsBindingInflater : Function1<LayoutInflater, FragmentGoalInfoActionsBinding> {

    override fun invoke(inflater: LayoutInflater): FragmentGoalInfoActionsBinding {
        val inflate = inflater.inflate(R.layout.fragment_goal_info_actions, null, false)
        // id of the first required view that could not be found
        var missingId = R.id.switch_user_goal_action_hide_goal
        val show24HSort = ViewBindings.findChildViewById<View>(inflate, R.id.switch_user_goal_action_hide_goal) as SwitchCompat?
        if (show24HSort != null) {
            missingId = R.id.tv_user_goal_action_change_goal
            val tvLabel = ViewBindings.findChildViewById<View>(inflate, R.id.tv_user_goal_action_change_goal) as AppCompatTextView?
            if (tvLabel != null) {
                // The root must be a LinearLayoutCompat; any other root type throws here.
                val root = inflate as LinearLayoutCompat
                return FragmentGoalInfoActionsBinding(
                    root,
                    show24HSort,
                    tvLabel
                )
            }
        }
        val missingResourceName = inflate.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ${missingResourceName}")
    }
}
