package usergoal.lorrevik

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.databinding.FragmentPortfolioGoalInfoBinding
import com.fenmetix.crypto.widgets.GradientProgressBar
import androidx.viewbinding.ViewBindings

object PortfolioGoalInfoBindingInflater : Function1<LayoutInflater, FragmentPortfolioGoalInfoBinding> {

    override fun invoke(inflater: LayoutInflater): FragmentPortfolioGoalInfoBinding {
        // The view is inflated with no parent and not attached; the caller adds it.
        val inflate = inflater.inflate(2131558728, null, false)
        // (R8's b_2.r: ViewBindings.findChildViewById)
        // id of the first required view that could not be found
        var missingId = 2131362149
        // This view must exist but is not kept in the binding.
        if ((ViewBindings.findChildViewById<View>(inflate, 2131362149) as Barrier?) != null) {
            missingId = 2131362241
            val actionOne = ViewBindings.findChildViewById<View>(inflate, 2131362241) as AppCompatButton?
            if (actionOne != null) {
                missingId = 2131362242
                val actionTwo = ViewBindings.findChildViewById<View>(inflate, 2131362242) as AppCompatButton?
                if (actionTwo != null) {
                    // The root cast assumes the layout's top element is a ConstraintLayout; any
                    // other root throws ClassCastException instead of the missing-view error.
                    val root = inflate as ConstraintLayout
                    missingId = 2131362961
                    // Also checked only for presence and left out of the binding.
                    if ((ViewBindings.findChildViewById<View>(inflate, 2131362961) as View?) != null) {
                        missingId = 2131363292
                        val targetImage = ViewBindings.findChildViewById<View>(inflate, 2131363292) as AppCompatImageView?
                        if (targetImage != null) {
                            missingId = 2131363293
                            val curveTopImage = ViewBindings.findChildViewById<View>(inflate, 2131363293) as AppCompatImageView?
                            if (curveTopImage != null) {
                                missingId = 2131363294
                                val curveBottomImage = ViewBindings.findChildViewById<View>(inflate, 2131363294) as AppCompatImageView?
                                if (curveBottomImage != null) {
                                    missingId = 2131363295
                                    val standingManImage = ViewBindings.findChildViewById<View>(inflate, 2131363295) as AppCompatImageView?
                                    if (standingManImage != null) {
                                        // Views are looked up in the same order they are passed to
                                        // the constructor, apart from the two presence-only
                                        // checks.
                                        missingId = 2131363966
                                        val mainContainer = ViewBindings.findChildViewById<View>(inflate, 2131363966) as ConstraintLayout?
                                        if (mainContainer != null) {
                                            missingId = 2131364134
                                            val lottieAnimationView =
                                                ViewBindings.findChildViewById<View>(inflate, 2131364134) as LottieAnimationView?
                                            if (lottieAnimationView != null) {
                                                missingId = 2131364439
                                                val goalProgressBar =
                                                    ViewBindings.findChildViewById<View>(inflate, 2131364439) as GradientProgressBar?
                                                if (goalProgressBar != null) {
                                                    missingId = 2131365405
                                                    val tvPortfolioTitle =
                                                        ViewBindings.findChildViewById<View>(inflate, 2131365405) as AppCompatTextView?
                                                    if (tvPortfolioTitle != null) {
                                                        missingId = 2131365406
                                                        val tvPortfolioSubtitle =
                                                            ViewBindings.findChildViewById<View>(inflate, 2131365406) as AppCompatTextView?
                                                        if (tvPortfolioSubtitle != null) {
                                                            missingId = 2131365407
                                                            val tvMessage =
                                                                ViewBindings.findChildViewById<View>(inflate, 2131365407) as AppCompatTextView?
                                                            if (tvMessage != null) {
                                                                missingId = 2131365408
                                                                val tvActionDescriptionOne =
                                                                    ViewBindings.findChildViewById<View>(inflate, 2131365408) as AppCompatTextView?
                                                                if (tvActionDescriptionOne != null) {
                                                                    missingId = 2131365409
                                                                    val tvActionDescriptionTwo =
                                                                        ViewBindings.findChildViewById<View>(inflate, 2131365409) as AppCompatTextView?
                                                                    if (tvActionDescriptionTwo != null) {
                                                                        missingId = 2131365410
                                                                        val tvWeightedUnitProgress =
                                                                            ViewBindings.findChildViewById<View>(inflate, 2131365410) as AppCompatTextView?
                                                                        if (tvWeightedUnitProgress != null) {
                                                                            missingId = 2131365640
                                                                            val tvDescription =
                                                                                ViewBindings.findChildViewById<View>(inflate, 2131365640) as AppCompatTextView?
                                                                            if (tvDescription != null) {
                                                                                missingId = 2131365864
                                                                                val tvTitle =
                                                                                    ViewBindings.findChildViewById<View>(inflate, 2131365864) as AppCompatTextView?
                                                                                if (tvTitle != null) {
                                                                                    // Arguments are positional, so their order must
                                                                                    // follow the binding constructor's parameters
                                                                                    // exactly.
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
        // Reached only when a lookup returned null; the resource name makes the message readable
        // instead of a bare number.
        val missingResourceName = inflate.resources.getResourceName(missingId)
        // A missing view is treated as a fatal layout mismatch rather than a nullable field.
        throw NullPointerException("Missing required view with ID: ${missingResourceName}")
    }
}
