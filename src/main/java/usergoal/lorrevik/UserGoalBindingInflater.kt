/*
 * Inflates fragment_user_goal unattached and builds the FragmentUserGoalBinding that holds the
 * user-goal screen's buttons, loading animation and wheel. Every lookup must succeed, or a
 * NullPointerException naming the missing resource is thrown during inflation. The image and the
 * subtitle are only checked for presence and are not kept in the binding.
 */
package usergoal.lorrevik

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.FragmentUserGoalBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.usergoal.custom_view.WheelView
import androidx.viewbinding.ViewBindings

internal object UserGoalBindingInflater : (LayoutInflater) -> FragmentUserGoalBinding {

    override fun invoke(inflater: LayoutInflater): FragmentUserGoalBinding {
        val rootView = inflater.inflate(
            R.layout.fragment_user_goal,
            null,
            false,
        )
        val btnAddCustomGoal: AppCompatButton = rootView.find(R.id.btn_add_custom_goal)
        val btnUserGoalSkip: AppCompatButton = rootView.find(R.id.btn_user_goal_skip)
        val btnUserGoalUpdateGoal: AppCompatButton = rootView.find(R.id.btn_user_goal_update_goal)
        // The returned view is discarded; the call only enforces that the view exists.
        rootView.find<AppCompatImageView>(R.id.image_user_goal)
        val loadingUserGoal: LottieAnimationView = rootView.find(R.id.loadingUserGoal)
        rootView.find<AppCompatTextView>(R.id.tvLorreVikSubtitle)
        // This wheel is the one SetUpUserGoalCallback fills with items and a selection and the
        // click listener reads the selected index from.
        val wheelView: WheelView = rootView.find(R.id.wheel_view)
        // The root cast throws ClassCastException if the layout's top element is not a
        // ConstraintLayout.
        return FragmentUserGoalBinding(
            rootView = rootView as ConstraintLayout,
            btnAddCustomGoal = btnAddCustomGoal,
            btnUserGoalSkip = btnUserGoalSkip,
            btnUserGoalUpdateGoal = btnUserGoalUpdateGoal,
            loadingUserGoal = loadingUserGoal,
            wheelView = wheelView,
        )
    }

    // Finds a required child view, failing with its resource name when it is missing.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> View.find(id: Int): T =
        ViewBindings.findChildViewById<View>(this, id) as T?
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))
}
