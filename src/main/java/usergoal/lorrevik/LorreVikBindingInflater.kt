/*
 * Inflates the portfolio screen layout and builds its binding by resolving every required view by
 * ID. Lookups run in a fixed order: the root coordinator, the date selector and its children, the
 * exit_strategy section and its children, the remaining root views, then the story view and
 * divider. The date selector, exit_strategy section, story view and divider are checked with
 * nested ifs, and the throw for each one sits after its block, so these throws appear in reverse
 * order of the checks. Some IDs are only checked for presence and are not kept in any binding.
 */
package usergoal.lorrevik

import app.peltedor.ui2.StoryViewBinding
import app.ui.binding.DashboardBinding
import app.ui.binding.FragmentLorreVikPortfolioBinding
import app.ui.binding.ToggleTextsBinding
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import com.fenmetix.crypto.widgets.CurrencyActionView
import com.fenmetix.crypto.widgets.GradientProgressBar
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import androidx.viewbinding.ViewBindings
import com.simform.refresh.SSPullToRefreshLayout

/**
 * Builds FragmentLorreVikPortfolioBinding by hand from the inflated layout, resolving each
 * view by ID and failing fast when any required one is missing.
 */
class LorreVikBindingInflater : (LayoutInflater) -> FragmentLorreVikPortfolioBinding {

    /**
     * One shared instance serves every caller, and reusing it is possible because the class has no
     * fields and nothing carries over between calls.
     */
    companion object {
        @JvmField
        val INFLATER = LorreVikBindingInflater()
    }

    /**
     * Each call inflates a fresh view tree and builds a new binding.
     */
    override fun invoke(inflater: LayoutInflater): FragmentLorreVikPortfolioBinding {
        // The layout is inflated with no parent and attachToRoot false, so the root comes back
        // detached and without parent layout params.
        val root = inflater.inflate(R.layout.fragment_exit_strategy_portfolio, null, false)
        val i = R.id.coordinator_layout
        // A view that has this ID but a different type fails the nullable cast with a
        // ClassCastException, not the NullPointerException used for a missing view. The same holds
        // for every typed lookup below.
        val coordinatorLayout = ViewBindings.findChildViewById<View>(root, i) as CoordinatorLayout?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(i))

        // Every check follows one pattern: take the ID, look it up under a parent view, and throw
        // with that parent's resources naming the ID. getResourceName gives the full name, so a
        // message reads like package:id/date_selector.
        val dateSelectorId = R.id.date_selector
        // The date selector is kept nullable, so if it is absent the whole nested block is skipped
        // and the throw at the end of this method reports it.
        val dateSelector: View? = ViewBindings.findChildViewById<View>(root, dateSelectorId)
        if (dateSelector != null) {
            val guidelineId = R.id.ePeriod
            // The guideline is checked for presence only and is not passed to any binding.
            if ((ViewBindings.findChildViewById<View>(dateSelector, guidelineId) as Guideline?) == null) {
                throw NullPointerException("Missing required view with ID: " + dateSelector.resources.getResourceName(guidelineId))
            }
            // This is an unchecked cast: the date selector itself must be a ConstraintLayout,
            // because it becomes the root of the toggle binding.
            val constraintLayout = dateSelector as ConstraintLayout
            val leftTitleId = R.id.txt_left_side_title
            // These child lookups search under dateSelector, not under root, so these IDs must sit
            // inside the date selector.
            val leftTitle = ViewBindings.findChildViewById<View>(dateSelector, leftTitleId) as AppCompatTextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + dateSelector.resources.getResourceName(
                        leftTitleId
                    )
                )
            val leftSubTitleId = R.id.txt_left_side_sub_title
            val leftSubTitle = ViewBindings.findChildViewById<View>(dateSelector, leftSubTitleId) as AppCompatTextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + dateSelector.resources.getResourceName(
                        leftSubTitleId
                    )
                )
            val rightTextId = R.id.txt_right_side
            val rightText = ViewBindings.findChildViewById<View>(dateSelector, rightTextId) as AppCompatTextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + dateSelector.resources.getResourceName(
                        rightTextId
                    )
                )
            // The toggle binding is built from the selector as its root plus the three text views
            // resolved above.
            val inflateDateSelector = ToggleTextsBinding(
                constraintLayout,
                leftTitle,
                leftSubTitle,
                rightText,
                0
            )
            val lorreVikId = R.id.exit_strategy
            // This lookup searches from root again, and its children below are then looked up
            // under this section. If the section is absent, the throw after this block reports it.
            val lorreVikView: View? = ViewBindings.findChildViewById<View>(root, lorreVikId)
            if (lorreVikView != null) {
                val actionButtonId = R.id.btn_action
                val actionButton = ViewBindings.findChildViewById<View>(lorreVikView, actionButtonId) as AppCompatButton?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + lorreVikView.resources.getResourceName(
                            actionButtonId
                        )
                    )
                val chipsLayoutId = R.id.chipsLayout
                // chipsLayout is only checked for presence, like the two flex frames below, and
                // none of the three is stored.
                if ((ViewBindings.findChildViewById<View>(lorreVikView, chipsLayoutId) as FlexboxLayout?) == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + lorreVikView.resources.getResourceName(
                            chipsLayoutId
                        )
                    )
                }
                val topIconId = R.id.content_icon_top
                // Both icons are kept in the binding, while the frames between them in this
                // sequence are only presence-checked.
                val topIcon = ViewBindings.findChildViewById<View>(lorreVikView, topIconId) as AppCompatImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + lorreVikView.resources.getResourceName(
                            topIconId
                        )
                    )
                val bottomIconId = R.id.content_icon_bottom
                val bottomIcon = ViewBindings.findChildViewById<View>(lorreVikView, bottomIconId) as AppCompatImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + lorreVikView.resources.getResourceName(
                            bottomIconId
                        )
                    )
                val flexLayoutId = R.id.flex_layout
                if ((ViewBindings.findChildViewById<View>(lorreVikView, flexLayoutId) as FrameLayout?) == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + lorreVikView.resources.getResourceName(
                            flexLayoutId
                        )
                    )
                }
                val flexLayoutEndId = R.id.flex_layout_end
                if ((ViewBindings.findChildViewById<View>(lorreVikView, flexLayoutEndId) as FrameLayout?) == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + lorreVikView.resources.getResourceName(
                            flexLayoutEndId
                        )
                    )
                }
                val progressId = R.id.progressWeight
                val progressBar = ViewBindings.findChildViewById<View>(lorreVikView, progressId) as GradientProgressBar?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + lorreVikView.resources.getResourceName(
                            progressId
                        )
                    )
                val sideId = R.id.side
                val sideText = ViewBindings.findChildViewById<View>(lorreVikView, sideId) as AppCompatTextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + lorreVikView.resources.getResourceName(
                            sideId
                        )
                    )
                val equityId = R.id.txt_equity
                // txt_equity and txt_percentage must be ProfitLossTextView instances, while
                // txt_total_equity below only needs to be an AppCompatTextView.
                val equityText = ViewBindings.findChildViewById<View>(lorreVikView, equityId) as ProfitLossTextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + lorreVikView.resources.getResourceName(
                            equityId
                        )
                    )
                val percentageId = R.id.txt_percentage
                val percentageText = ViewBindings.findChildViewById<View>(lorreVikView, percentageId) as ProfitLossTextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + lorreVikView.resources.getResourceName(
                            percentageId
                        )
                    )
                val totalEquityId = R.id.txt_total_equity
                val totalEquityText = ViewBindings.findChildViewById<View>(lorreVikView, totalEquityId) as AppCompatTextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + lorreVikView.resources.getResourceName(
                            totalEquityId
                        )
                    )
                // The section is cast to ConstraintLayout without a check, so a section with
                // another root type throws ClassCastException here.
                val inflateLorreVik = DashboardBinding(
                    lorreVikView as ConstraintLayout,
                    actionButton,
                    topIcon,
                    bottomIcon,
                    progressBar,
                    sideText,
                    equityText,
                    percentageText,
                    totalEquityText,
                    3
                )
                val arrowId = R.id.ivArrow
                // From here the lookups go back to root, but they run only if both the date
                // selector and the exit_strategy section were found.
                val arrowImage = ViewBindings.findChildViewById<View>(root, arrowId) as AppCompatImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(
                            arrowId
                        )
                    )
                val arrowBottomId = R.id.ivArrowBottom
                val imageViewHelp = ViewBindings.findChildViewById<View>(root, arrowBottomId) as AppCompatImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(
                            arrowBottomId
                        )
                    )
                val emptyViewId = R.id.empty_view
                val emptyView = ViewBindings.findChildViewById<View>(root, emptyViewId) as EmptyStateView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(
                            emptyViewId
                        )
                    )
                val appBarId = R.id.appbar_layout
                val appBarLayout = ViewBindings.findChildViewById<View>(root, appBarId) as AppBarLayout?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(
                            appBarId
                        )
                    )
                val collapsingToolbarId = R.id.collapsingToolbarLayout
                // collapsingToolbarLayout is only checked for presence, like rowTitle below, and
                // neither is stored.
                if ((ViewBindings.findChildViewById<View>(root, collapsingToolbarId) as CollapsingToolbarLayout?) == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(collapsingToolbarId)
                    )
                }
                val btnLayoutId = R.id.btn_layout
                // btn_layout must be a LinearLayout, and it is passed to the binding through the
                // local named flex.
                val flex = ViewBindings.findChildViewById<View>(root, btnLayoutId) as LinearLayout?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(
                            btnLayoutId
                        )
                    )
                val recyclerViewId = R.id.recyclerView
                val recyclerView = ViewBindings.findChildViewById<View>(root, recyclerViewId) as RecyclerView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(
                            recyclerViewId
                        )
                    )
                val refreshLayoutId = R.id.refresh_layout
                val swipeRefresh = ViewBindings.findChildViewById<View>(root, refreshLayoutId) as SSPullToRefreshLayout?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(
                            refreshLayoutId
                        )
                    )
                val rowTitleId = R.id.rowTitle
                if ((ViewBindings.findChildViewById<View>(root, rowTitleId) as ConstraintLayout?) == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(rowTitleId)
                    )
                }
                val firstAssetNameId = R.id.txt_first_asset_name
                // txt_first_asset_name is passed to the binding through the local named title.
                val title = ViewBindings.findChildViewById<View>(root, firstAssetNameId) as AppCompatTextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(
                            firstAssetNameId
                        )
                    )
                val statusId = R.id.txt_status
                // txt_status is resolved as a CurrencyActionView, not as a text view.
                val onDemandEntryView = ViewBindings.findChildViewById<View>(root, statusId) as CurrencyActionView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(
                            statusId
                        )
                    )
                val storyViewId = R.id.story_view
                val storyView: View? = ViewBindings.findChildViewById<View>(root, storyViewId)
                if (storyView != null) {
                    // The story view's own children are resolved by StoryViewBinding.bind rather
                    // than here.
                    val storyBinding = StoryViewBinding.bind(storyView)
                    val dividerId = R.id.viewLineDivider
                    // The divider is not cast, so it may be any View type.
                    val div: View? = ViewBindings.findChildViewById<View>(root, dividerId)
                    if (div != null) {
                        // This return is reached only when every lookup has succeeded. The root
                        // must be a ConstraintLayout, because this cast is unchecked.
                        return FragmentLorreVikPortfolioBinding(
                            root as ConstraintLayout,
                            coordinatorLayout,
                            inflateDateSelector,
                            inflateLorreVik,
                            arrowImage,
                            imageViewHelp,
                            emptyView,
                            appBarLayout,
                            flex,
                            recyclerView,
                            swipeRefresh,
                            title,
                            onDemandEntryView,
                            storyBinding,
                            div
                        )
                    }
                    // This throw is reached only when the story view exists but the divider is
                    // missing.
                    throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(
                            dividerId
                        )
                    )
                }
                // This throw is reached only when every earlier lookup passed but the story view
                // is missing.
                throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(storyViewId)
                )
            }
            // This throw is reached when the exit_strategy section is missing. For example, if
            // both it and the story view are absent, this is the message raised, because the
            // section is checked first and the story view is never looked up.
            throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(lorreVikId)
            )
        }
        // This throw is reached whenever date_selector is missing, unless the coordinator was also
        // missing and already threw, because no later lookup runs without the date selector.
        throw NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(dateSelectorId)
        )
    }
}
