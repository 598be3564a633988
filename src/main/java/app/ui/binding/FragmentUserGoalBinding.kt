package app.ui.binding

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.usergoal.custom_view.WheelView

/**
 * The goal picker screen (layout fragment_user_goal; UserGoalBindingInflater): the custom goal, skip and save
 * buttons, the loading animation and the wheel of offered goals.
 */
class FragmentUserGoalBinding(
    private val rootView: ConstraintLayout,
    @JvmField val btnAddCustomGoal: AppCompatButton,
    @JvmField val btnUserGoalSkip: AppCompatButton,
    @JvmField val btnUserGoalUpdateGoal: AppCompatButton,
    @JvmField val loadingUserGoal: LottieAnimationView,
    @JvmField val wheelView: WheelView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
