// The rest of AnimationUpdateListener (app/placeholder/AnimationUpdateListener.kt, which holds kinds 0, 2, 3, 9, the
// analytics gauge's needle (R8's JFactor is the built GaugeView.needlePercent; MultiTypeViewHolder kind 16 adds it as
// AnimatorUpdateHandler(gauge, 9)), 10, 12, 15, the coin chart's logo padding, and the full-screen chart's default):
// the kinds whose
// targets are not in the build yet (comment input, lottie drawable, text field end icon, paywall
// shimmer and activity, factor view, the shared callback adapter's constructor (kind 11), the badge
// container; the history filter sheet (13:
// its binding has no filterContainer)). Each goes back into onAnimationUpdate's when (kind)
// once its target compiles, then this file is deleted.
package app.placeholder

import androidx.appcompat.app.U_2
import app.fenmetix.util.MultiCallbackAdapter
import app.badge.ClickableContainer
import app.stories.ui.CommentInputView
import app.widget.AnimatedFactorView
import com.airbnb.lottie.w_2
import com.fenmetix.crypto.coin_details.chart.view.CoinChartView
import com.dornetia.sdk.paywall.view.ShimmerView
import com.dornetia.sdk.paywall.view.DornetiaPaywallActivity
import app.analytics.setPaddingDefaults
import app.analytics.setLayoutHeight
import app.ui.binding.ConstraintFrameBinding
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFilterBottomSheetFragment

    /**
     * The view argument is ignored; this always builds kind 11, which invalidates the parent of
     * the delegate's view.
     */
    constructor(adapter: MultiCallbackAdapter, view: View) : this(adapter, 11)

            1 -> CommentInputView.handleAnimationUpdate(target as CommentInputView, valueAnimator)
            // The animated value must be an Int color; a null drawable is skipped rather than
            // failing.
            4 -> with(target as w_2) {
                if (I == com.airbnb.lottie.a_2.ENABLED) {
                    invalidateSelf()
                } else {
                    p?.r(b.a())
                }
            }
            // Kind 5 expects a Float animator, and the value is written straight to alpha, so it
            // should stay within 0..1.
            // Kind 5 expects a Float animator, and the value is written straight to alpha, so it
            // should stay within 0..1.
            5 -> {
                val delegate: com.google.android.material.textfield.m_2 =
                    target as com.google.android.material.textfield.i_2
                val floatValue = valueAnimator.animatedValue as Float
                delegate.d.alpha = floatValue
            }
            6 -> ShimmerView.c(target as ShimmerView, valueAnimator)
            7 -> DornetiaPaywallActivity.i(target as DornetiaPaywallActivity, valueAnimator)
            8 -> with(target as AnimatedFactorView) {
                // Only the region given by framePaddingBottom is invalidated, not the whole view.
                factor = valueAnimator.animatedValue as Float
                invalidate(framePaddingBottom)
            }
            // Kinds 10 and 11 use no animated value; kind 11 only forces a redraw.
            11 -> (((target as MultiCallbackAdapter)
                .delegate as U_2).d.parent as View).invalidate()
            14 -> ClickableContainer.handleAnimationUpdate(target as ClickableContainer, valueAnimator)
            13 -> with(target as PortfolioHistoryFilterBottomSheetFragment) {
                // Updates that arrive after the fragment is detached stop here, before
                // viewBinding!! is read.
                if (!isAdded) return
                (viewBinding!! as ConstraintFrameBinding).filterContainer
                    .setLayoutHeight(valueAnimator.animatedValue as Int)
            }
