/*
 * Drives a portfolio header from the app bar's scroll offset. Pull-to-refresh is enabled only at
 * full expansion, the profit, action, goal and progress views fade out early in the collapse, and
 * the expanded total-value text shrinks toward the collapsed one's height. Height, text size and
 * spacing are measured and cached on the fragment the first time, and recomputed when the expanded
 * text size changes. Position decides whether the expanded or the collapsed value is shown; the
 * view model's flipped flag picks plain or flipped.
 */
package app.bindings

// The rest of AppBarOffsetListener: any tag but 0, the exit-strategy portfolio's header. The built
// LorreVikPortfolioFragment has no LorreVikPortfolioBinding (it binds FragmentLorreVikPortfolioBinding) and none of
// the members read here (expandedHeight, collapsedHeight, expandedTextSize, positionStep, heightDiff, recalculate,
// viewModel.isValueFlipped). Tag 0 stands in AppBarOffsetListener.kt; move this branch back into its when once
// they compile, then delete this file.

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.getViewScreenY
import app.analytics.makeViewInvisible
import app.ui.binding.LorreVikPortfolioBinding
import com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import com.fenmetix.crypto.widgets.GradientProgressBar
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

            else -> {
                val fragment = target as LorreVikPortfolioFragment
                // A fragment that is not added is skipped before any binding!! read.
                if (fragment.isAdded) {
                    val binding = fragment.binding!! as LorreVikPortfolioBinding
                    binding.refreshLayout.isEnabled = verticalOffset == 0
                    val expansion = abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange)
                    val binding2 = fragment.binding!! as LorreVikPortfolioBinding
                    // Alpha falls three times as fast as the collapse. Expansion 0.2 gives 0.4,
                    // the formula drops below zero past one third, and above 0.7 alpha is set to
                    // 0.
                    val alpha = if (expansion <= 0.7f) {
                        1 - expansion * 3
                    } else {
                        0.0f
                    }
                    val header = binding2.layoutHeader
                    (header.tvPortfolioProfit as ProfitLossTextView).alpha = alpha
                    (header.ivPortfolioProfitIcon as AppCompatImageView).alpha = alpha
                    (header.tvPortfolioProfitPercent as ProfitLossTextView).alpha = alpha
                    (header.btnPortfolioAction as AppCompatButton).alpha = alpha
                    (header.progressPortfolioGoal as GradientProgressBar).alpha = alpha
                    (header.tvPortfolioGoal as AppCompatTextView).alpha = alpha
                    val expandedValue = header.tvPortfolioTotalValueExpanded as AppCompatTextView
                    val expandedY = expandedValue.getViewScreenY()
                    val collapsedValue: View = binding2.tvPortfolioTotalValueCollapsed
                    val collapsedY = collapsedValue.getViewScreenY()
                    // A zero height means nothing has been measured yet. positionStep is one
                    // hundredth of the starting gap between the two value views, so the gap at
                    // this moment counts as 100 steps.
                    if (fragment.expandedHeight == 0 || fragment.collapsedHeight == 0) {
                        fragment.recalculate()
                        fragment.expandedTextSize = expandedValue.textSize
                        fragment.expandedHeight = expandedValue.height
                        fragment.collapsedHeight = collapsedValue.height
                        fragment.positionStep = (expandedY - collapsedY) / 100.0f
                        fragment.heightDiff = fragment.expandedHeight.toFloat() - fragment.collapsedHeight
                    }
                    if (fragment.expandedTextSize != expandedValue.textSize) {
                        fragment.expandedTextSize = expandedValue.textSize
                        fragment.recalculate()
                    }
                    val heightDiff = fragment.heightDiff
                    // The current gap in steps, over 100, gives the share of the collapse still to
                    // go. With a starting gap of 200px, positionStep is 2. A gap of 100px then
                    // gives 0.5, so shrink is half of heightDiff; with heights 60 and 40 the scale
                    // is 50 / 60 ≈ 0.83.
                    val shrink = (1 - (expandedY - collapsedY) / fragment.positionStep / 100.0f) * heightDiff
                    val expandedHeight = fragment.expandedHeight.toFloat()
                    var scale = (expandedHeight - shrink) / expandedHeight
                    // Scale passes 1 when the gap grows past its measured start. It becomes
                    // infinite or NaN when positionStep or the expanded height is zero. In each of
                    // these cases it is reset to full size.
                    if (scale > 1.0f || scale.isInfinite() || scale.isNaN()) {
                        scale = 1.0f
                    }
                    expandedValue.scaleX = scale
                    expandedValue.scaleY = scale
                    val expandedFlipped: View = header.ivPortfoliosTotalValueFlipped as AppCompatImageView
                    val collapsedFlipped: View = binding2.ivPortfolioTotalValueCollapsedFlipped
                    // Only the value row matching the current scroll position is shown, flipped or not.
                    if (expandedY < collapsedY) {
                        // A smaller screen Y is higher on screen, so once the expanded value has
                        // scrolled above the collapsed one's position, the collapsed pair takes
                        // over.
                        expandedValue.makeViewInvisible()
                        expandedFlipped.makeViewInvisible()
                        collapsedValue.visibility = if (fragment.viewModel.isValueFlipped()) View.INVISIBLE else View.VISIBLE
                        collapsedFlipped.visibility = if (!fragment.viewModel.isValueFlipped()) View.INVISIBLE else View.VISIBLE
                    } else {
                        collapsedValue.makeViewInvisible()
                        collapsedFlipped.makeViewInvisible()
                        expandedValue.visibility = if (fragment.viewModel.isValueFlipped()) View.INVISIBLE else View.VISIBLE
                        expandedFlipped.visibility = if (!fragment.viewModel.isValueFlipped()) View.INVISIBLE else View.VISIBLE
                    }
                }
            }
