package appbar

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout

/**
 * Follows a collapsing app bar (nft.NFTCollectionDetailsFragment, through [AppBarOffsetListener]) and tells
 * [listener] whether it is collapsed, once per change. The avatar fades out as the bar collapses.
 */
class AppBarStateHelper(
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val avatar: ImageView,
    @JvmField val toolbar: Toolbar,
    private val listener: (Boolean) -> Unit
) {
    private var collapsed: Boolean? = null

    /** The bar moved to [verticalOffset] (0 open, -totalScrollRange closed). */
    fun onOffset(verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        val fraction = if (range == 0) 0f else -verticalOffset.toFloat() / range
        avatar.alpha = 1f - fraction
        avatar.visibility = if (fraction >= 1f) View.INVISIBLE else View.VISIBLE
        val nowCollapsed = range != 0 && fraction >= 1f
        if (collapsed != nowCollapsed) {
            collapsed = nowCollapsed
            listener(nowCollapsed)
        }
    }
}
