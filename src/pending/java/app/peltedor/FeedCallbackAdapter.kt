package app.peltedor

import android.os.Handler
import android.os.Looper
import app.mapping.toFeedItem
import request.RequestType
import app.ui.TaggedRunnable
import com.fentavio.peltedor.Story
import com.fentavio.peltedor.ad.PeltedorAdViewListener
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView

/** @update [Int] tag to identify the callback type. */
internal class FeedCallbackAdapter(private val feedView: STRVerticalFeedView, private val tag: Int) :
    (Any?) -> Unit {

    /** @arguments arguments as Any? which needed to pass callback subject. */
    override fun invoke(arguments: Any?) {
        // The tag fixes the argument type expected, and a mismatch throws ClassCastException.
        when (tag) {
            0 -> feedView.fetchData(arguments as RequestType)
            1 -> feedView.adViewManager.handleGroupItem(arguments as StoryGroupItem)
            2 -> {
                val story = arguments as Story
                // Nothing happens when no listener is set.
                feedView.peltedorVerticalFeedListener?.verticalFeedActionClicked(
                    feedView, story.toFeedItem()
                )
            }
            // Nothing happens when no ad view provider is set.
            3 -> feedView.peltedorVerticalFeedAdViewProvider?.onRequest(arguments as PeltedorAdViewListener)
            else -> Handler(Looper.getMainLooper()).post(TaggedRunnable(17, feedView, arguments as String))
        }
    }
}
