package action

import android.content.Context
import app.locale.LocaleStrings
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

// The page's running story actions: PeltedorVerticalFeedView2 gives it the shown story and stops it when the page
// is left; PeltedorVerticalFeedDialog pauses the selected page's manager.
internal class StorylyActionManager(
    @Suppress("UNUSED_PARAMETER") context: Context,
    @Suppress("UNUSED_PARAMETER") config: PeltedorVerticalFeedConfig,
    @Suppress("UNUSED_PARAMETER") localizationManager: LocaleStrings,
) {
    var peltedorItem: PeltedorItem? = null

    /** The page's touch state, which FeedTouchLambda kind 0 reads (null: touches do nothing). */
    var detector: touch.TouchHandlerConfig? = null

    /** Whether the story's actions run (false once paused or stopped). */
    var isActive: Boolean = true
        private set

    fun pause() {
        isActive = false
    }

    fun stop() {
        isActive = false
        peltedorItem = null
    }
}
