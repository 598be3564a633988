package util

import android.content.Context
import android.view.View

/** View visibility helpers of the coin details screen. */
object ResourceDimensionUtils {
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /** The pull-to-refresh look of the home lists: the refresh indicator spans the width, 64 dp high. */
    @JvmStatic
    fun setupSwipeRefresh(layout: com.simform.refresh.SSPullToRefreshLayout) {
        layout.setRefreshViewParams(android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(layout.context, 64)))
    }

    /** Density-independent pixels in pixels of this screen. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = Math.round(dp * context.resources.displayMetrics.density)

    /** The loader image's frame animation, started (NFTCollectionCustomAlertsFragment); null when it shows none. */
    @JvmStatic
    fun startLoaderAnimation(view: android.widget.ImageView): android.graphics.drawable.AnimationDrawable? =
        (view.drawable as? android.graphics.drawable.AnimationDrawable)?.also { it.start() }
}
