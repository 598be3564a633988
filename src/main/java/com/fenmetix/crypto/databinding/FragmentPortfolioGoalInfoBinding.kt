/*
 * Holds the goal info sheet's views. The caller passes each one in constructor order, because the
 * class looks nothing up itself. @JvmField turns each view into a plain public field, so Java code
 * reads binding.tvTitle directly rather than through a getter. The root stays private and is
 * reachable only through getRoot.
 */
package com.fenmetix.crypto.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.widgets.GradientProgressBar

/**
 * The goal info sheet, its fields in the order the inflater passes them. Layout
 * fragment_portfolio_goal_info.
 */
class FragmentPortfolioGoalInfoBinding(
    private val rootView: ConstraintLayout,
    @JvmField val actionOne: AppCompatButton,
    @JvmField val actionTwo: AppCompatButton,
    @JvmField val targetImage: AppCompatImageView,
    @JvmField val curveTopImage: AppCompatImageView,
    @JvmField val curveBottomImage: AppCompatImageView,
    @JvmField val standingManImage: AppCompatImageView,
    @JvmField val mainContainer: ConstraintLayout,
    @JvmField val lottieAnimationView: LottieAnimationView,
    @JvmField val goalProgressBar: GradientProgressBar,
    @JvmField val tvPortfolioTitle: AppCompatTextView,
    @JvmField val tvPortfolioSubtitle: AppCompatTextView,
    @JvmField val tvMessage: AppCompatTextView,
    @JvmField val tvActionDescriptionOne: AppCompatTextView,
    @JvmField val tvActionDescriptionTwo: AppCompatTextView,
    @JvmField val tvWeightedUnitProgress: AppCompatTextView,
    @JvmField val tvDescription: AppCompatTextView,
    @JvmField val tvTitle: AppCompatTextView,
) : ViewBinding {
    /**
     * Widens the ConstraintLayout root to View, so a caller needing layout methods must cast.
     */
    override fun getRoot(): View = rootView
}
