/*
 * Inflates the portfolio goal-info layout and assembles its binding from the root and seventeen
 * child views. Nineteen required ids are looked up one after another in nested checks. Before each
 * lookup the id is stored in missingId, so the first null result skips every deeper level and
 * reaches the single throw, which reports that id's resource name. The root is cast to
 * ConstraintLayout partway through the chain. The barrier and guide must exist but are not passed
 * on; the binding receives the root followed by the other views in lookup order.
 */
package usergoal.lorrevik

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentPortfolioGoalInfoBinding
import com.fenmetix.crypto.widgets.GradientProgressBar
import androidx.viewbinding.ViewBindings

/**
 * Because it is a Function1, this object can be passed wherever a (LayoutInflater) -> binding
 * function is expected.
 */
object PortfolioGoalInfoBindingInflater : Function1<LayoutInflater, FragmentPortfolioGoalInfoBinding> {

    override fun invoke(inflater: LayoutInflater): FragmentPortfolioGoalInfoBinding {
        // A null parent with attachToRoot false leaves the returned root unattached and without
        // parent layout params.
        val inflate = inflater.inflate(R.layout.fragment_portfolio_goal_info, null, false)
        // id of the first required view that could not be found
        var missingId = R.id.goal_info_barrier
        // The barrier only has to exist; no reference to it is kept.
        if ((ViewBindings.findChildViewById<View>(inflate, R.id.goal_info_barrier) as Barrier?) != null) {
            missingId = R.id.btn_goal_info_action_one
            val actionOne = ViewBindings.findChildViewById<View>(inflate, R.id.btn_goal_info_action_one) as AppCompatButton?
            if (actionOne != null) {
                missingId = R.id.btn_goal_info_action_two
                val actionTwo = ViewBindings.findChildViewById<View>(inflate, R.id.btn_goal_info_action_two) as AppCompatButton?
                if (actionTwo != null) {
                    // The cast comes before the remaining lookups. A root of another type
                    // therefore throws ClassCastException here even when a later view is also
                    // absent, and the missing-view message is never produced.
                    val root = inflate as ConstraintLayout
                    missingId = R.id.goal_info_guide
                    // The cast is to plain View, so any view type under the guide id is accepted;
                    // like the barrier, it is only checked for presence.
                    if ((ViewBindings.findChildViewById<View>(inflate, R.id.goal_info_guide) as View?) != null) {
                        missingId = R.id.iv_goal_info_target
                        // A view that exists under this id but is not an AppCompatImageView fails
                        // the cast with ClassCastException rather than the missing-view exception;
                        // the same holds for every typed lookup here.
                        val targetImage = ViewBindings.findChildViewById<View>(inflate, R.id.iv_goal_info_target) as AppCompatImageView?
                        if (targetImage != null) {
                            missingId = R.id.iv_goal_info_curve_top
                            val curveTopImage = ViewBindings.findChildViewById<View>(inflate, R.id.iv_goal_info_curve_top) as AppCompatImageView?
                            if (curveTopImage != null) {
                                missingId = R.id.iv_goal_info_curve_bottom
                                val curveBottomImage = ViewBindings.findChildViewById<View>(inflate, R.id.iv_goal_info_curve_bottom) as AppCompatImageView?
                                if (curveBottomImage != null) {
                                    missingId = R.id.iv_goal_info_standing_man
                                    val standingManImage = ViewBindings.findChildViewById<View>(inflate, R.id.iv_goal_info_standing_man) as AppCompatImageView?
                                    if (standingManImage != null) {
                                        missingId = R.id.goal_info_main_container
                                        val mainContainer = ViewBindings.findChildViewById<View>(inflate, R.id.goal_info_main_container) as ConstraintLayout?
                                        if (mainContainer != null) {
                                            missingId = R.id.goal_info_lottie
                                            // The layout must declare a LottieAnimationView, or a
                                            // subclass of it, under this id for the cast to pass.
                                            val lottieAnimationView =
                                                ViewBindings.findChildViewById<View>(inflate, R.id.goal_info_lottie) as LottieAnimationView?
                                            if (lottieAnimationView != null) {
                                                missingId = R.id.goal_info_progress_bar
                                                // The same applies to GradientProgressBar, the app's
                                                // own widget type.
                                                val goalProgressBar =
                                                    ViewBindings.findChildViewById<View>(inflate, R.id.goal_info_progress_bar) as GradientProgressBar?
                                                if (goalProgressBar != null) {
                                                    // From here on, all eight remaining lookups expect
                                                    // AppCompatTextView.
                                                    missingId = R.id.tv_goal_info_portfolio_title
                                                    val tvPortfolioTitle =
                                                        ViewBindings.findChildViewById<View>(inflate, R.id.tv_goal_info_portfolio_title) as AppCompatTextView?
                                                    if (tvPortfolioTitle != null) {
                                                        missingId = R.id.tv_goal_info_portfolio_subtitle
                                                        val tvPortfolioSubtitle =
                                                            ViewBindings.findChildViewById<View>(inflate, R.id.tv_goal_info_portfolio_subtitle) as AppCompatTextView?
                                                        if (tvPortfolioSubtitle != null) {
                                                            // Example: if every view through the subtitle is
                                                            // found but tv_goal_info_message is absent,
                                                            // missingId stays at this value. The remaining five
                                                            // lookups are never made, and the exception carries
                                                            // the message view's resource name.
                                                            missingId = R.id.tv_goal_info_message
                                                            val tvMessage =
                                                                ViewBindings.findChildViewById<View>(inflate, R.id.tv_goal_info_message) as AppCompatTextView?
                                                            if (tvMessage != null) {
                                                                missingId = R.id.tv_goal_info_action_description_one
                                                                val tvActionDescriptionOne =
                                                                    ViewBindings.findChildViewById<View>(inflate, R.id.tv_goal_info_action_description_one) as AppCompatTextView?
                                                                if (tvActionDescriptionOne != null) {
                                                                    missingId = R.id.tv_goal_info_action_description_two
                                                                    val tvActionDescriptionTwo =
                                                                        ViewBindings.findChildViewById<View>(inflate, R.id.tv_goal_info_action_description_two) as AppCompatTextView?
                                                                    if (tvActionDescriptionTwo != null) {
                                                                        missingId = R.id.tv_goal_info_weighted_progress
                                                                        val tvWeightedUnitProgress =
                                                                            ViewBindings.findChildViewById<View>(inflate, R.id.tv_goal_info_weighted_progress) as AppCompatTextView?
                                                                        if (tvWeightedUnitProgress != null) {
                                                                            missingId = R.id.tv_goal_info_description
                                                                            val tvDescription =
                                                                                ViewBindings.findChildViewById<View>(inflate, R.id.tv_goal_info_description) as AppCompatTextView?
                                                                            if (tvDescription != null) {
                                                                                // This is the last check. The method returns only
                                                                                // when it succeeds, so reaching the throw means some
                                                                                // lookup returned null.
                                                                                missingId = R.id.tv_goal_info_title
                                                                                val tvTitle =
                                                                                    ViewBindings.findChildViewById<View>(inflate, R.id.tv_goal_info_title) as AppCompatTextView?
                                                                                if (tvTitle != null) {
                                                                                    // Arguments are positional, and eight of them share
                                                                                    // the AppCompatTextView type, so a reordering would
                                                                                    // still compile but hand text views to the wrong
                                                                                    // parameters. The order is the root, then the views
                                                                                    // in lookup order without the barrier and guide.
                                                                                    return FragmentPortfolioGoalInfoBinding(
                                                                                        root,
                                                                                        actionOne,
                                                                                        actionTwo,
                                                                                        targetImage,
                                                                                        curveTopImage,
                                                                                        curveBottomImage,
                                                                                        standingManImage,
                                                                                        mainContainer,
                                                                                        lottieAnimationView,
                                                                                        goalProgressBar,
                                                                                        tvPortfolioTitle,
                                                                                        tvPortfolioSubtitle,
                                                                                        tvMessage,
                                                                                        tvActionDescriptionOne,
                                                                                        tvActionDescriptionTwo,
                                                                                        tvWeightedUnitProgress,
                                                                                        tvDescription,
                                                                                        tvTitle
                                                                                    )
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package-qualified name of the id left by the failed step.
        val missingResourceName = inflate.resources.getResourceName(missingId)
        // The return type is non-nullable, so instead of a partial binding the caller gets this
        // exception.
        throw NullPointerException("Missing required view with ID: ${missingResourceName}")
    }
}
