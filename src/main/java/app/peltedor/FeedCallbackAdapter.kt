/*
 * Single-argument callback that routes its value to the feed view according to the tag fixed at
 * construction, and the value must have the type that tag expects. Tags 0 to 3 fetch data for a
 * request type, hand a group item to the ad view manager, report a clicked story to the feed
 * listener, or pass an ad listener to the ad view provider. Any other tag posts a TaskRunner with
 * the string argument to the main thread.
 */
package app.peltedor

import android.os.Handler
import android.os.Looper
import app.util3.CountFormatter.Companion.toVerticalFeedItem
import request.RequestType
import app.runtime.dispatch.TaskRunner
import com.fentavio.peltedor.Story
import com.fentavio.peltedor.ad.PeltedorAdViewListener
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView

/** @update [Int] tag to identify the callback type. */
internal class FeedCallbackAdapter(private val feedView: STRVerticalFeedView, private val tag: Int) :
    (Any?) -> Unit {

    /** @arguments arguments as Any? which needed to pass callback subject. */
    override fun invoke(arguments: Any?) {
        when (tag) {
            0 -> feedView.fetchData(arguments as RequestType)
            1 -> feedView.adViewManager.handleGroupItem(arguments as StoryGroupItem)
            2 -> {
                val story = arguments as Story
                feedView.peltedorVerticalFeedListener?.verticalFeedActionClicked(
                    feedView, story.toVerticalFeedItem()
                )
            }
            3 -> feedView.peltedorVerticalFeedAdViewProvider?.onRequest(arguments as PeltedorAdViewListener)
            else -> Handler(Looper.getMainLooper()).post(TaskRunner(17, feedView, arguments as String))
        }
    }
}
