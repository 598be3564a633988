// The rest of TouchRouter (src/main/java/app/news/TouchRouter.kt holds kinds 0, the news viewer's page, 1, the story
// viewer's page list app.stories.ui.StoryListView, 2, 5 and the last): kind 3 (material's own end-icon delegate internals,
// R8's com.google.android.material.textfield.i_2) and kind 4 (portfolio_analytics PortfolioAnalyticsFragment and
// PortfolioAnalyticsActivity: built, but the fragment has no pageSwipeListener and
// nothing sets one). No built or pending file constructs these kinds. Each goes back into the built class's
// when once a built caller needs it, then this file is deleted.
package app.news

import android.view.MotionEvent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.components.fragment.PortfolioAnalyticsFragment

/**
 * Routes touch events to one of several behaviours chosen by kind; every branch returns false, so
 * the view's own touch handling always still runs.
 */
class TouchRouter : View.OnTouchListener {
    override fun onTouch(
        v: View,
        event: MotionEvent
    ): Boolean {
        when (kind) {
            3 -> {
                val target = target as com.google.android.material.textfield.i_2
                if (event.action == MotionEvent.ACTION_UP) {
                    val s = System.currentTimeMillis() - target.o

                    // A lift more than 300 ms after the previous one, or with a clock that went
                    // backwards, clears m before u() runs.
                    if (s !in 0L..300L) {
                        target.m = false
                    }
                    target.u()
                    target.m = true
                    target.o = System.currentTimeMillis()
                }
                return false
            }
            4 -> {
                val listener = (target as PortfolioAnalyticsFragment).pageSwipeListener
                if (listener != null) {
                    ((listener as PortfolioAnalyticsActivity).binding
                        .viewPager as ViewPager2)
                        .isUserInputEnabled = (event.action == MotionEvent.ACTION_UP)
                }
                return false
            }
        }
    }

    val target: Any
    val kind: Int

    constructor(target: Any, kind: Int) {
        this.target = target
        this.kind = kind
    }
}