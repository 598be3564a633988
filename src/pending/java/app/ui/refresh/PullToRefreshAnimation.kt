/*
 * Drives a pull-to-refresh animation by calling SSPullToRefreshLayout.a each frame with the
 * current interpolated time. The target value depends on mode and on layout.D: mode 0 aims at
 * layout.j + layout.i or layout.j, and other modes aim at layout.i or 0F.
 */
package app.ui.refresh

import android.view.animation.Animation
import android.view.animation.Transformation
import com.simform.refresh.SSPullToRefreshLayout

/**
 * Mode 0 selects the first target set; every other value selects the second.
 */
class PullToRefreshAnimation(
    private val layout: SSPullToRefreshLayout,
    private val mode: Int
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        when (mode) {
            0 -> {
                when (layout.D) {
                    RefreshStyle.FLOAT -> SSPullToRefreshLayout.a(
                        layout,
                        layout.j + layout.i,
                        layout.F.top,
                        interpolatedTime,
                    )
                    else -> layout.E?.let {
                        // If layout.E is null, the let is skipped and the frame changes nothing.
                        SSPullToRefreshLayout.a(layout, layout.j, it.top, interpolatedTime)
                    }
                }
            }
            else -> {
                when (layout.D) {
                    RefreshStyle.FLOAT -> SSPullToRefreshLayout.a(
                        layout,
                        layout.i,
                        layout.F.top,
                        interpolatedTime,
                    )
                    else -> layout.E?.let {
                        // Targets 0F for every style except FLOAT.
                        SSPullToRefreshLayout.a(layout, 0F, it.top, interpolatedTime)
                    }
                }
            }
        }
    }

}
