package app.badge

import android.view.View
import android.view.ViewGroup
import app.peltedor.FeedEventLambda
import com.fentavio.peltedor.StoryGroupListOrientation
import com.fentavio.peltedor.data.PeltedorStyle
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView

// Works out the feed bar's size (STRVerticalFeedView resolves on each size change, then setupView reads
// resolvesWidth/resolvesHeight and size; FeedSetupLambda kind 3 builds one with FeedEventLambda kind 3 as onResolved).
// The resolver manages the dimensions the app left to wrap their content; there the bar
// takes its covers' size with the edge paddings around them. Each resolve hands the screen density to onResolved,
// which builds the bar's settings and the bar.
internal class SizeResolver() {
    var onResolved: ((Any?, Any?) -> Any?)? = null
    private var view: View? = null
    var resolvesWidth = false
        private set
    var resolvesHeight = false
        private set
    /** The bar's size where the resolver manages it (null before the first resolve). */
    var size: Size? = null
        private set
    private var lastSize: Size? = null

    constructor(feedView: STRVerticalFeedView) : this() {
        view = feedView
        onResolved = FeedEventLambda(feedView, 3)
    }

    fun resolve(config: PeltedorVerticalFeedConfig, @Suppress("UNUSED_PARAMETER") style: PeltedorStyle?, viewSize: Size, force: Boolean) {
        val params = view?.layoutParams
        resolvesWidth = params?.width == ViewGroup.LayoutParams.WRAP_CONTENT
        resolvesHeight = params?.height == ViewGroup.LayoutParams.WRAP_CONTENT
        if (!force && viewSize == lastSize) return
        lastSize = viewSize
        val bar = config.bar
        size = if (bar.orientation == StoryGroupListOrientation.Horizontal) {
            Size(viewSize.width, config.group.iconHeight + 2 * bar.verticalEdgePadding)
        } else {
            Size(config.group.iconWidth + 2 * bar.horizontalEdgePadding, viewSize.height)
        }
        val density = view?.resources?.displayMetrics?.density ?: 1f
        onResolved?.invoke(Density(density), null)
    }
}
