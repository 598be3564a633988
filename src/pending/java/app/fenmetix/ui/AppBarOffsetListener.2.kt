/*
 * Turns the app bar's vertical offset into a collapse fraction that fades the Portfolio header
 * views, scales the expanded total value, and swaps which total value view is shown. Measurements
 * taken on one call are kept in fragment fields and reused later, so setting expandedHeight or
 * collapsedHeight to 0 forces a fresh measurement.
 */
package app.fenmetix.ui

// The rest of AppBarOffsetListener: the Portfolio tab's header (any kind but 0). PortfolioScreenBinding is built, but the
// built PortfolioFragment holds no binding (binding(), uiState(), expandedHeight, collapsedHeight, lastTextSize, scaleStep,
// heightDelta, scaleLocked, updateTextSize) and PortfolioHeaderBinding has none of the header views read here (expandedTitle,
// statusIcon, changeLabel, dividerView, chartIcon, arrowIcon, sparkline, infoIcon, flipIcon, expandedValue, collapsedValue,
// tvPortfolioTotalValueExpanded, ivPortfoliosTotalValueFlipped); kind 0 (the NFT asset page) stands in AppBarOffsetListener.kt. Move this branch back into that file's when once they
// compile, then delete this file.

import android.view.View
import app.analytics.getViewScreenY
import app.analytics.hideView
import app.analytics.makeViewInvisible
import app.analytics.showView
import app.ui.binding.PortfolioScreenBinding
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment

            else -> {
                val binding = owner as PortfolioScreenBinding
                val fragment = state as PortfolioFragment

                // Pull to refresh is enabled only at offset 0, when the app bar is fully expanded.
                binding.refreshLayout.isEnabled = verticalOffset == 0

                // verticalOffset runs from 0 down to minus totalScrollRange, so this is 0 when
                // expanded and 1 when collapsed; -150 on a range of 300 gives 0.5.
                val abs = Math.abs((verticalOffset.toFloat()) / (layout.totalScrollRange))

                // Falls linearly to 0 at a third collapsed, goes below 0 up to 0.7 (0.5 gives
                // -0.5), and is 0 beyond that.
                val fadeAlpha = if (abs <= 0.7f) 1 - (3 * abs) else 0f

                // Between 0.2 and 0.95 this follows 1 - 3(fraction - 0.25): 0.5 gives 0.25, 0.22
                // gives about 1.09, and it reaches 0 near 0.58.
                val balanceTextAlpha = when {
                    abs <= 0.2f -> 1f
                    abs >= 0.95f -> 0f
                    else -> 1 - (3 * (abs - 0.25f))
                }

                with(fragment.binding().headerBinding) {
                    expandedTitle.alpha = balanceTextAlpha
                    statusIcon.alpha = fadeAlpha
                    changeLabel.alpha = fadeAlpha
                    dividerView.alpha = fadeAlpha
                    statusIcon.alpha = fadeAlpha
                    chartIcon.alpha = fadeAlpha
                    arrowIcon.alpha = fadeAlpha
                    sparkline.alpha = fadeAlpha
                    infoIcon.alpha = fadeAlpha
                    flipIcon.alpha = fadeAlpha

                    // Same thresholds as the balance text but shifted later: 0.5 gives 1.3 and 0.8
                    // gives 0.4.
                    val collapsedValueAlpha = when {
                        abs <= 0.2f -> 1f
                        abs >= 0.95f -> 0f
                        else -> 1 - (3 * (abs - 0.6f))
                    }

                    // Fades ten times faster than the fraction: 0.05 gives 0.5, 0.1 gives 0, and
                    // larger fractions go below 0.
                    val expandedValueAlpha = (1f - (abs * 10f))

                    expandedValue.alpha = expandedValueAlpha
                    collapsedValue.alpha = collapsedValueAlpha

                    with(fragment.binding().balanceText) {
                        alpha = expandedValueAlpha
                        translationY = verticalOffset.toFloat()
                    }

                    val expandedValue = tvPortfolioTotalValueExpanded
                    val expandedY = getViewScreenY(expandedValue)
                    val collapsedValue = fragment.binding().tvPortfolioTotalValueCollapsed
                    val collapsedY = getViewScreenY(collapsedValue)

                    // Measure both total value views once, or again after they were reset
                    if (fragment.expandedHeight == 0 || fragment.collapsedHeight == 0) {
                        fragment.updateTextSize()
                        fragment.lastTextSize = expandedValue.textSize
                        fragment.expandedHeight = expandedValue.height
                        fragment.collapsedHeight = collapsedValue.height
                        // scaleStep is one hundredth of the vertical gap between the two values
                        // when measured, so a 200 pixel gap gives 2.
                        fragment.scaleStep =
                            ((expandedY - collapsedY) / 100f)
                        fragment.heightDelta =
                            fragment.expandedHeight.toFloat() - fragment.collapsedHeight
                    }

                    // A text size change reruns updateTextSize, but the stored heights and
                    // scaleStep keep their first measured values.
                    if (fragment.lastTextSize != expandedValue.textSize) {
                        fragment.lastTextSize = expandedValue.textSize
                        fragment.updateTextSize()
                    }

                    // Shrink the expanded value toward the collapsed value's height as it moves up
                    val estimatedProgress = 1f - ((expandedY - collapsedY) / fragment.scaleStep / 100f)
                    // scaleStep times 100 is the measured gap, so progress is 1 - current gap /
                    // measured gap: 200 then 50 gives 0.75. With heights 100 and 60, that gives a
                    // transform of 30 and a scale of 0.7.
                    val transform = fragment.heightDelta * estimatedProgress
                    val expandedHeight = fragment.expandedHeight.toFloat()
                    var scale = (expandedHeight - transform) / expandedHeight
                    // A gap wider than when measured makes the scale exceed 1, and a zero
                    // expandedHeight or scaleStep makes it non-finite; all of these fall back to
                    // 1.
                    if (scale > 1f || scale.isInfinite() || scale.isNaN()) scale = 1f

                    // With scaleLocked set, the view keeps its current scale, while fading and the
                    // view swap still run.
                    if (!fragment.scaleLocked) {
                        expandedValue.scaleX = scale
                        expandedValue.scaleY = scale
                    }
                    val flippedExpandedValue = ivPortfoliosTotalValueFlipped
                    val flippedCollapsedValue = fragment.binding().ivPortfolioTotalValueCollapsedFlipped

                    // Once the expanded value sits above the collapsed value on screen, the
                    // collapsed pair takes over. In either state, isFlipped makes exactly one view
                    // of the active pair visible, and both views of the other pair are invisible.
                    if (expandedY < collapsedY) {
                        expandedValue.makeViewInvisible()
                        flippedExpandedValue.makeViewInvisible()
                        if (fragment.uiState().isBalanceHidden()) flipIcon.makeViewInvisible()
                        else flipIcon.hideView()
                        collapsedValue.visibility = if (fragment.uiState().isFlipped()) View.INVISIBLE else View.VISIBLE
                        flippedCollapsedValue.visibility = if (!fragment.uiState().isFlipped()) View.INVISIBLE else View.VISIBLE
                    } else {
                        collapsedValue.makeViewInvisible()
                        flippedCollapsedValue.makeViewInvisible()
                        // The flip icon is shown only in the expanded state and only while the
                        // balance is hidden.
                        if (fragment.uiState().isBalanceHidden()) flipIcon.showView()
                        else flipIcon.hideView()
                        expandedValue.visibility = if (fragment.uiState().isFlipped()) View.INVISIBLE else View.VISIBLE
                        flippedExpandedValue.visibility = if (fragment.uiState().isFlipped()) View.VISIBLE else View.INVISIBLE
                    }
                }
            }
