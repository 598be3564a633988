package app.ui.refresh

import android.view.animation.Animation
import com.simform.refresh.RefreshCallbacks
import com.simform.refresh.SSPullToRefreshLayout

class PullToRefreshAnimationListener(
    private val layout: SSPullToRefreshLayout,
    private val mode: Int
) : Animation.AnimationListener {

    /**
     * Mode 0 calls onRefresh only when u is true and K is non-null, and then clears q. Every other
     * mode calls n() instead.
     */
    override fun onAnimationEnd(animation: Animation?) {
        when (mode) {
            0 -> {
                if (layout.u) {
                    layout.K?.onRefresh()
                }
                layout.q = false
            }
            else -> {
                layout.n()
            }
        }

    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    /**
     * Both modes set q at start, and only mode 0 clears it on end. Mode 0 puts the refresh view F
     * into its refreshing state. Casting F throws if F lacks the expected type.
     */
    override fun onAnimationStart(animation: Animation?) {
        when (mode) {
            0 -> {
                layout.q = true
                (layout.F as RefreshCallbacks).refreshing()
            }
            else -> {
                layout.q = true
                layout.F as RefreshCallbacks
                (layout.F as FooterViewHolder).isRefreshing = false
                (layout.F as FooterViewHolder).reset()
            }
        }

    }
}
