package charts

import android.view.View

/**
 * The empty state of PortfolioAnalyticsCallback (kind 6, launched on the page's lifecycle while its empty state
 * shows) fades in.
 */
class ChartFurnitureController(private val view: View, private val kind: Int) {
    fun run() {
        when (kind) {
            6 -> {
                view.alpha = 0f
                view.animate().alpha(1f).setDuration(300L).start()
            }
        }
    }
}
