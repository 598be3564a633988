/*
 * Wraps the views of one of several layouts in a single ViewBinding with eight generic View slots,
 * so callers can treat those layouts alike. Each constructor fills the slots from its own set of
 * view types and either takes kind as a parameter or fixes it at 0, 3, 5 or 14. getRoot uses kind
 * to decide how to cast the stored binding into the root view. bind looks up seven required
 * children by ID and builds a kind-8 instance, or throws naming the first ID it could not find.
 */
package app.peltedor.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PortfolioItemBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.widgets.GradientProgressBar
import com.fenmetix.crypto.widgets.ShadowContainer
import androidx.viewbinding.ViewBinding as LayoutBinding

/**
 * Holds the views of one of several layouts; [kind] selects how the root view is resolved.
 */
class StoryViewBinding : LayoutBinding {

    /**
     * Read only by getRoot, where it picks the cast applied to binding; it must match what the
     * chosen constructor actually stored.
     */
    val kind: Int

    /**
     * Typed Any because it holds a ViewBinding for kind 0, an ImageView for kind 14 and a root
     * view otherwise; only getRoot reads it.
     */
    val binding: Any

    /**
     * The eight slots are all typed View, and the view that fills each one depends on the
     * constructor rather than on the slot's name, so a caller has to know the kind to cast a slot
     * back.
     */
    val iconTitleContainer: View

    val titleView: View

    val sponsoredLayout: View

    val sponsoredText: View

    val sponsoredImage: View

    val iconImageView: View

    val closeButton: View

    /**
     * General constructor with a caller-chosen kind; bind uses it with kind 8. Its parameter order
     * differs from the field order, so each argument is assigned by name.
     */
    constructor(
        binding: View,
        sponsoredImage: AppCompatImageView,
        iconTitleContainer: AppCompatImageView,
        titleView: View,
        sponsoredText: View,
        sponsoredLayout: View,
        iconImageView: View,
        closeButton: View,
        kind: Int
    ) {
        this.kind = kind
        this.binding = binding
        this.sponsoredImage = sponsoredImage
        this.iconTitleContainer = iconTitleContainer
        this.titleView = titleView
        this.sponsoredText = sponsoredText
        this.sponsoredLayout = sponsoredLayout
        this.iconImageView = iconImageView
        this.closeButton = closeButton
    }

    /**
     * Kind 0 delegates to the wrapped binding's own root. Kinds 1-5, 8, 9 and 11-13 cast binding
     * to ConstraintLayout, kinds 6 and 10 to ShadowContainer, and kind 7 to View. Kind 14 and any
     * unlisted kind return the FrameLayout in iconImageView, since binding holds an ImageView in
     * the kind-14 constructor. A stored type that does not fit its kind's cast throws
     * ClassCastException here.
     */
    override fun getRoot(): View {
        return when (kind) {
            0 -> (binding as LayoutBinding).getRoot()
            1 -> binding as ConstraintLayout
            2 -> binding as ConstraintLayout
            3 -> binding as ConstraintLayout
            4 -> binding as ConstraintLayout
            5 -> binding as ConstraintLayout
            6 -> binding as ShadowContainer
            7 -> binding as View
            8 -> binding as ConstraintLayout
            9 -> binding as ConstraintLayout
            10 -> binding as ShadowContainer
            11 -> binding as ConstraintLayout
            12 -> binding as ConstraintLayout
            13 -> binding as ConstraintLayout
            else -> iconImageView as FrameLayout
        }
    }

    /**
     * Caller-chosen kind for a ViewGroup root whose last three slots are AppCompatTextViews; the
     * kind passed must be one whose getRoot cast fits the ViewGroup given.
     */
    constructor(
        binding: ViewGroup,
        iconTitleContainer: View,
        sponsoredImage: AppCompatImageView,
        titleView: View,
        sponsoredText: View,
        sponsoredLayout: AppCompatTextView,
        iconImageView: AppCompatTextView,
        closeButton: AppCompatTextView,
        kind: Int
    ) {
        this.kind = kind
        this.binding = binding
        this.iconTitleContainer = iconTitleContainer
        this.sponsoredImage = sponsoredImage
        this.titleView = titleView
        this.sponsoredText = sponsoredText
        this.sponsoredLayout = sponsoredLayout
        this.iconImageView = iconImageView
        this.closeButton = closeButton
    }

    /**
     * Caller-chosen kind for a ConstraintLayout root. getRoot returns it directly only for kinds
     * 1-5, 8, 9 and 11-13, so those are the kinds that fit here.
     */
    constructor(
        binding: ConstraintLayout,
        iconTitleContainer: View,
        titleView: View,
        sponsoredText: View,
        sponsoredLayout: View,
        sponsoredImage: View,
        iconImageView: View,
        closeButton: View,
        kind: Int
    ) {
        this.kind = kind
        this.binding = binding
        this.iconTitleContainer = iconTitleContainer
        this.titleView = titleView
        this.sponsoredText = sponsoredText
        this.sponsoredLayout = sponsoredLayout
        this.sponsoredImage = sponsoredImage
        this.iconImageView = iconImageView
        this.closeButton = closeButton
    }

    /**
     * Fixes kind 14, so getRoot returns the FrameLayout passed as iconImageView, and binding holds
     * only an ImageView.
     */
    constructor(
        iconImageView: FrameLayout,
        sponsoredLayout: LinearLayout,
        titleView: TextView,
        closeButton: ImageView,
        binding: ImageView,
        iconTitleContainer: LinearLayout,
        sponsoredText: TextView,
        sponsoredImage: ImageView
    ) {
        kind = 14
        this.iconImageView = iconImageView
        this.sponsoredLayout = sponsoredLayout
        this.titleView = titleView
        this.closeButton = closeButton
        this.binding = binding
        this.iconTitleContainer = iconTitleContainer
        this.sponsoredText = sponsoredText
        this.sponsoredImage = sponsoredImage
    }

    /**
     * StoryItemPresenter passes its PortfolioItemBinding through here. Kind 0 makes getRoot return
     * that binding's own root. Each child is cast to its widget type during construction, so a
     * layout mismatch fails immediately with ClassCastException.
     */
    constructor(binding: PortfolioItemBinding) {
        kind = 0
        val iconTitleContainer = binding.subtitle as RelativeLayout
        val titleView = binding.change as TextView
        val sponsoredLayout = binding.action as LinearLayout
        val sponsoredText = binding.price as TextView
        val sponsoredImage = binding.amount as AppCompatImageView
        val iconImageView = binding.icon as FrameLayout
        val closeButton = binding.badge as ImageView
        this.binding = binding
        this.iconTitleContainer = iconTitleContainer
        this.titleView = titleView
        this.sponsoredLayout = sponsoredLayout
        this.sponsoredText = sponsoredText
        this.sponsoredImage = sponsoredImage
        this.iconImageView = iconImageView
        this.closeButton = closeButton
    }

    /**
     * Fixes kind 5, so getRoot returns binding as the ConstraintLayout.
     */
    constructor(
        binding: ConstraintLayout,
        sponsoredLayout: LinearLayout,
        iconTitleContainer: Button,
        titleView: TextView,
        sponsoredText: TextView,
        sponsoredImage: TextView,
        iconImageView: LottieAnimationView,
        closeButton: SwitchCompat
    ) {
        // The slot names do not describe these views: for example, closeButton receives the
        // SwitchCompat and iconImageView the LottieAnimationView.
        kind = 5
        this.binding = binding
        this.sponsoredLayout = sponsoredLayout
        this.iconTitleContainer = iconTitleContainer
        this.titleView = titleView
        this.sponsoredText = sponsoredText
        this.sponsoredImage = sponsoredImage
        this.iconImageView = iconImageView
        this.closeButton = closeButton
    }

    /**
     * Fixes kind 3; as with kind 5, getRoot returns the ConstraintLayout binding.
     */
    constructor(
        binding: ConstraintLayout,
        iconTitleContainer: AppCompatButton,
        titleView: LinearLayoutCompat,
        iconImageView: FrameLayout,
        sponsoredText: EmptyStateView,
        sponsoredLayout: FrameLayout,
        sponsoredImage: RecyclerView,
        closeButton: CSSearchView
    ) {
        // Here closeButton holds the CSSearchView, sponsoredImage the RecyclerView and
        // sponsoredText the EmptyStateView.
        kind = 3
        this.binding = binding
        this.iconTitleContainer = iconTitleContainer
        this.titleView = titleView
        this.iconImageView = iconImageView
        this.sponsoredText = sponsoredText
        this.sponsoredLayout = sponsoredLayout
        this.sponsoredImage = sponsoredImage
        this.closeButton = closeButton
    }

    companion object {
        /**
         * Looks up seven children one at a time and sets id before each lookup, so when a lookup
         * returns null, id names that view. For example, if the close image is absent, id is
         * R.id.iv_portfolio_goal_close when the checks stop. A view found with the wrong widget
         * type throws ClassCastException rather than this method's NullPointerException.
         */
        @JvmStatic
        fun bind(view: View): StoryViewBinding {
            var id = R.id.iv_portfolio_goal_dots
            val firstImage =
                androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.iv_portfolio_goal_dots) as AppCompatImageView?
            if (firstImage != null) {
                id = R.id.iv_portfolio_goal_goal_reached
                val secondImage =
                    androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.iv_portfolio_goal_goal_reached) as AppCompatImageView?
                if (secondImage != null) {
                    id = R.id.iv_portfolio_goal_close
                    val thirdImage =
                        androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.iv_portfolio_goal_close) as AppCompatImageView?
                    if (thirdImage != null) {
                        id = R.id.progress_portfolio_goal
                        val progressBar =
                            androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.progress_portfolio_goal) as GradientProgressBar?
                        if (progressBar != null) {
                            id = R.id.tv_portfolio_goal_badge
                            val firstText =
                                androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tv_portfolio_goal_badge) as AppCompatTextView?
                            if (firstText != null) {
                                id = R.id.tv_portfolio_goal_progress
                                val secondText =
                                    androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tv_portfolio_goal_progress) as AppCompatTextView?
                                if (secondText != null) {
                                    id = R.id.view_portfolio_goal_gradient
                                    val bottomView: View? = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.view_portfolio_goal_gradient)
                                    if (bottomView != null) {
                                        // Builds a kind-8 instance, so getRoot returns view, which
                                        // must be a ConstraintLayout or the cast here fails. By
                                        // the general constructor's parameter order, the dots
                                        // image lands in sponsoredImage and the goal-reached image
                                        // in iconTitleContainer. The close image goes to
                                        // titleView, the progress bar to sponsoredText, the badge
                                        // and progress texts to sponsoredLayout and iconImageView,
                                        // and the gradient view to closeButton.
                                        return StoryViewBinding(
                                            (view as ConstraintLayout) as View,
                                            firstImage,
                                            secondImage,
                                            thirdImage as View,
                                            progressBar as View,
                                            firstText as View,
                                            secondText as View,
                                            bottomView,
                                            8
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only after a null lookup, with id naming the first missing view; its
            // resource name is used in the exception message.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
