/*
 * Zero-argument factory whose tag selects what it builds for the feed view: a visibility checker,
 * a data manager, a tracker, or, for any other tag, a Boolean visibility test. The objects it
 * builds are wired back to this package's lambdas, so the data manager's update, load and failure
 * callbacks and the checker's action all reach the same feed view.
 */
package app.peltedor

import android.content.Context
import android.graphics.Rect
import android.view.View
import app.reels.ReelsDataManager
import app.tracking.PeltedorTracker
import app.tracking.VisibilityChecker as PeltedorViewModel
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView

internal class FeedFactoryLambda(
    private val context: Context,
    private val feedView: STRVerticalFeedView,
    private val tag: Int
) : () -> Any {

    /**
     * Same as the primary constructor, with the first two arguments swapped.
     */
    constructor(feedView: STRVerticalFeedView, context: Context, tag: Int) : this(context, feedView, tag)

    override fun invoke(): Any {
        return when (tag) {
            0 -> PeltedorViewModel().apply {
                visibilityCheck = FeedFactoryLambda(feedView, context, 3)
                action = FeedSetupLambda(feedView, 4)
            }
            1 -> ReelsDataManager(
                context,
                feedView.peltedorVerticalFeedInit,
                feedView.reelsTracker
            ).apply {
                onDataUpdate = FeedEventLambda(feedView, 2)
                onDataLoad = ProductEventLambda(feedView, 1)
                onLoadFail = FeedCallbackAdapter(feedView, 4)
            }
            2 -> PeltedorTracker(
                context,
                feedView::onVerticalFeedEvent,
                feedView::onVerticalFeedProductEvent
            )
            else -> {
                // true when the view is shown and lies at least partly on the screen
                val view: View = feedView
                if (view.visibility == View.VISIBLE && view.alpha != 0.0f && view.parent != null) {
                    val rect = Rect()
                    // getGlobalVisibleRect fills rect and returns false when the view is fully
                    // clipped. intersect then trims rect to the screen and returns true only on
                    // overlap. For example, a rect starting at y 2000 on a screen 1920 pixels tall
                    // gives false.
                    val isRectVisible = view.getGlobalVisibleRect(rect)
                    val displayMetrics = context.resources.displayMetrics
                    isRectVisible && rect.intersect(Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels))
                } else {
                    false
                }
            }
        }
    }
}
