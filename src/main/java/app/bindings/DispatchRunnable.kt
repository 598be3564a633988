/*
 * Carries one deferred view update, chosen by kind: 0 resizes and moves a collapsing header image
 * from the app bar's scroll ratio, 1 sets a view's visibility and then calls an optional callback,
 * and 2 puts an insight marker on a chart. The first two constructors take the same values in a
 * different order; the third fixes kind 0 and is the one AppBarOffsetListener posts. run casts
 * target and other according to kind, so a kind paired with the wrong objects throws
 * ClassCastException there.
 */
package app.bindings

import android.view.View
import androidx.fragment.app.Fragment
import app.analytics.dpToPixels
import app.analytics.getFragmentDpToPx
import app.analytics.setLayoutSize
import app.markers.InsightMarkerView
import com.fenmetix.crypto.coin_details.chart.view.CoinLineChartDisallowTouch as InsightChartView
import com.fenmetix.crypto.coin_details.insights.InsightChartFragment
import com.google.android.material.appbar.AppBarLayout
import extensions.dpToPx
import kotlin.math.abs
import kotlin.math.roundToInt

// The kinds whose targets are not in the build are in
// DispatchRunnable.2.kt (pending).
public class DispatchRunnable : Runnable {

    val kind: Int
    val data: Int
    val target: Any?
    val other: Any?

    constructor(target: Any?, data: Int, other: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.data = data
        this.other = other
    }

    constructor(target: Any?, other: Any?, data: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.other = other
        this.data = data
    }

    constructor(data: Int, target: AppBarLayout, other: CollapsingToolbarState) {
        kind = 0
        this.data = data
        this.target = target
        this.other = other
    }

    override fun run() {
        when (kind) {
            0 -> {
                val state = other as CollapsingToolbarState
                // data is the app bar's vertical offset, zero or negative. Taking abs of offset
                // over scroll range gives 0 when fully expanded and 1 when collapsed: an offset of
                // -150 with a range of 300 gives 0.5. A zero range gives NaN or infinity from the
                // float division rather than an exception.
                val expansion = abs(data.toFloat() / (target as AppBarLayout).totalScrollRange)
                // An offset with the same ratio as the last one does nothing, so alpha, the
                // callback and the layout change only on real movement.
                if (state.lastOffsetRatio != expansion) {
                    val f = 1f
                    val imageView: View = state.imageView
                    imageView.alpha = f - expansion
                    imageView.isEnabled = 0.0f <= expansion && expansion <= 0.5f
                    state.lastOffsetRatio = expansion
                    state.callback(expansion)
                    state.toolbar.alpha = expansion
                    val initialized = state.initialized
                    val collapsedSize = state.collapsedSize
                    if (!initialized) {
                        val appBarLayout = state.appBarLayout
                        // This is computed once: the share of the scroll range above a 160dp band.
                        // With a 600px bar, 160dp as 320px and a 400px range, the threshold is 280
                        // / 400 = 0.7 and fadeScale is 1 / 0.3 ≈ 3.33. The scale below then runs
                        // from 0 to 1 as expansion goes from 0.7 to 1.
                        state.collapseThreshold = abs((appBarLayout.height - dpToPx(160.0f, state.getContext())) / appBarLayout.totalScrollRange)
                        state.fadeScale = f / (f - state.collapseThreshold)
                        state.translationOffset = (state.getContext().dpToPixels(88) - collapsedSize) * 2
                        state.initialized = true
                    }
                    val threshold = state.collapseThreshold
                    val expandedSize = state.expandedSize
                    val view = state.view
                    if (expansion > threshold) {
                        val scale = (expansion - threshold) * state.fadeScale
                        // The size is interpolated linearly between the expanded and collapsed
                        // sizes. With 160px and 80px and a scale of 0.5, newSize is 120px. Both
                        // translations grow by the same scale, so the image moves as it shrinks.
                        val newSize = expandedSize - (expandedSize - collapsedSize) * scale
                        view.setLayoutSize(newSize.roundToInt(), newSize.roundToInt())
                        val xOffset = state.statusBarHeight - state.iconSize - newSize
                        val half = 2f
                        view.translationX = xOffset / half * scale
                        view.translationY = (state.getContext().dpToPixels(120) - state.translationOffset - newSize) / half * scale
                    } else {
                        val height = view.height
                        val size = expandedSize.toInt()
                        // Below the threshold, the image is reset to full size only when its
                        // height differs, so layout is not requested again on every scroll step.
                        if (height != size) {
                            view.setLayoutSize(size, size)
                            view.translationX = 0.0f
                            view.translationY = 0.0f
                        }
                    }
                }
            }

            1 -> {
                val view = target as View
                // Here data is a View visibility constant. other, when not null, must be a
                // function with no arguments; it runs after the change.
                view.visibility = data
                (other as Function0<*>?)?.invoke()
            }

            2 -> {
                val chart = target as InsightChartView
                val fragment: Fragment = other as InsightChartFragment
                val context = fragment.requireContext()
                val offset = fragment.getFragmentDpToPx(0.0f)
                val height = chart.height.toFloat()
                chart.setMarker(InsightMarkerView(context, data, offset, height, 0))
            }

        }
    }
}
