/*
 * Plays a list of stories in sequence on the media3 ExoPlayer. The constructor copies the stories,
 * builds and prepares a player with one media source per story, and attaches a listener. If the
 * list is empty it logs an error and builds nothing. After setup, a main-thread handler repeatedly
 * posts the advance task every 100 ms. The getters read per-story colour and image data for a
 * given index.
 */
package app.stories

import android.os.Handler
import android.os.Looper
import app.fenmetix.util.MultiCallbackAdapter
import com.fenmetix.crypto.stories.StoryModel
import logging.ErrorLogger
import androidx.media3.common.MediaItem as MediaRef
import androidx.media3.common.AudioAttributes as PlaybackAttributes
import androidx.media3.exoplayer.ExoPlayer.Builder as PlaybackState
import androidx.media3.exoplayer.ExoPlayer as PlayerEngine
import androidx.media3.exoplayer.source.MediaSource.Factory as TransactionContext
import app.tasks3.ActionTask

internal class StoryViewController(
    playbackDataSource: PlaybackState,
    transactionContext: TransactionContext,
    storiesModel: ArrayList<StoryModel>,
    progressChangeListener: ProgressChangeListener,
    storyStateListener: StoryStateListener,
    storyImageUpdateListener: MultiCallbackAdapter,
) {
    val progressListener: ProgressChangeListener
    val stateListener: StoryStateListener
    val imageListener: MultiCallbackAdapter

    val stories = arrayListOf<StoryModel>()

    var pendingIndex = 0
    var isRunning = false
    var mode: Int = 2

    /**
     * This stays null when the story list is empty, as do handler and advanceRunnable.
     */
    var player: PlayerEngine? = null
    var handler: Handler? = null
    var advanceRunnable: ActionTask? = null

    init {
        this.progressListener = progressChangeListener
        this.stateListener = storyStateListener
        this.imageListener = storyImageUpdateListener
        this.isRunning = true

        // The stories are copied, so later changes to the caller's list do not reach this
        // controller.
        stories.clear()
        stories.addAll(storiesModel)

        if (stories.isEmpty()) {
            ErrorLogger.logError(
                StoryViewController::class.java.simpleName,
                "Invalid Stories",
                IllegalArgumentException(
                    "${StoryModel::class.simpleName} list is not provided or empty",
                ),
            )
        } else {
            val engine = playbackDataSource.build()
            engine.playWhenReady = true

            val initialPos = PlaybackAttributes.DEFAULT
            engine.stop()
            // The true flag lets the player handle audio focus with the default attributes.
            engine.setAudioAttributes(initialPos, true)

            // Each story makes one source, in list order, so a player index matches a story index.
            // A non-null uri is preferred and url is the fallback.
            val mediaItems = stories.map { model ->
                val uri = model.uri
                transactionContext.createMediaSource(
                    if (uri != null) MediaRef.fromUri(uri) else MediaRef.fromUri(model.url),
                )
            }

            engine.stop()
            engine.setMediaSources(mediaItems)
            engine.addListener(PlayerEventListener(this, engine))
            engine.prepare()

            player = engine
            handler = Handler(Looper.getMainLooper())
            advanceRunnable = ActionTask(this, 7)
            // This starts the polling loop, which then keeps itself going.
            postProgressUpdate()
        }
    }

    fun getBackgroundColor2(position: Int): String {
        // An index outside the list, such as -1 or stories.size, gives an empty string instead of
        // throwing.
        return if (position < 0 || position >= stories.size) ""
        else stories[position].backgroundColor
    }

    fun getImageResource2(position: Int): Int {
        // This gives 0 both for an index out of range and for a story with no imageResource.
        return if (position < 0 || position >= stories.size) 0
        else stories[position].imageResource ?: 0
    }

    fun hasNoImages(): Boolean {
        // Returns false at the first story with an image, and true for an empty list.
        stories.forEach { if (it.imageResource != null) return false }
        return true
    }

    fun postProgressUpdate() {
        // Nothing is posted when setup was skipped, because handler and advanceRunnable are still
        // null.
        if (handler != null && advanceRunnable != null) {
            handler!!.postDelayed(advanceRunnable!!, 100L)
        }
    }
}
