/*
 * Zero-argument action or factory keyed by tag. It builds the ad scheduler, posts the current
 * story groups to the main thread, reports a dismissal, builds a size resolver whose result
 * rebuilds the view settings, or starts a data refresh.
 */
package app.peltedor

import android.os.Handler
import android.os.Looper
import app.badge.SizeResolver
import app.ads.StoryGroupAdScheduler
import app.runtime.dispatch.TaskRunner
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView
import kotlinx.coroutines.launch

/** @update [Int] tag to identify the lambda type. */
internal class FeedSetupLambda(private val feedView: STRVerticalFeedView, private val tag: Int) :
    () -> Any? {

    override fun invoke(): Any? {
        return when (tag) {
            0 -> StoryGroupAdScheduler(
                FeedCallbackAdapter(feedView, 3)
            ) { ad -> FeedEventLambda(feedView, 1)(this, ad) }
            1 -> feedView.reelsDataManager.storyGroupItems().let {
                Handler(Looper.getMainLooper()).post(TaskRunner(16, feedView, it))
                Unit
            }
            2 -> feedView.onPeltedorDismissed()
            3 -> SizeResolver().apply {
                onResolved = FeedEventLambda(feedView, 3)
            }
            else -> feedView.reelsDataManager.let {
                // refresh runs in the data manager's scope, so this branch returns Unit before the
                // refresh finishes.
                it.lazyScope.value.launch { it.refresh() }
                Unit
            }
        }
    }
}
