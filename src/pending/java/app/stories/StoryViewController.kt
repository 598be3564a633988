package app.stories

import android.os.Handler
import android.os.Looper
import app.fenmetix.util.MultiCallbackAdapter
import com.fenmetix.crypto.stories.StoryModel
import logging.ErrorLogger
import media.MediaRef
import media.PlaybackAttributes
import player.AttributesChangedEvent
import player.PlaybackState
import player.PlayerEngine
import source.TransactionContext
import app.tasks3.ActionTask
import app.util2.MathUtils
import util.Preconditions

/**
 * Plays every story as one media list in a single PlayerEngine. With an empty list it logs an
 * error and leaves player and handler null.
 */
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

    var player: PlayerEngine? = null
    var handler: Handler? = null
    var advanceRunnable: ActionTask? = null

    init {
        this.progressListener = progressChangeListener
        this.stateListener = storyStateListener
        this.imageListener = storyImageUpdateListener
        this.isRunning = true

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
            // Each PlaybackState can back only one controller. Passing it a second time fails
            // here.
            Preconditions.checkState(!playbackDataSource.consumed)
            playbackDataSource.consumed = true

            val engine = PlayerEngine(playbackDataSource)
            engine.setAutoPlay(true)

            val initialPos = PlaybackAttributes.DEFAULT
            // Stopping first means isPlaying is read after the stop.
            engine.stop()
            val isPlaying = engine.isPlaying
            val events = engine.events
            if (!isPlaying) {
                // Listeners hear of the change only when the attributes actually differ from the
                // default.
                if (!MathUtils.areEqual(engine.attributes, initialPos)) {
                    engine.attributes = initialPos
                    engine.dispatchMessage(1, 3, initialPos)
                    events.queueEvent(20, AttributesChangedEvent())
                }

                engine.audioFocus.setAttributes(initialPos)
                engine.selector.applyAttributes(initialPos)
                val playable = engine.isPlayable()
                val windowIndex = engine.audioFocus.updateFocus(engine.playbackState(), playable)
                // A -1 result from updateFocus selects the other play state.
                if (windowIndex != -1) engine.updatePlayState(windowIndex, 1, playable) else engine.updatePlayState(windowIndex, 2, playable)
                // The queued events are delivered together once the state above is set.
                events.flushEvents()
            }

            // A story's uri is used when present; otherwise its url is used.
            val mediaItems = stories.map { model ->
                val uri = model.uri
                transactionContext.createSource(
                    if (uri != null) MediaRef.fromUri(uri) else MediaRef.fromUrl(model.url),
                )
            }

            engine.stop()
            engine.setMedia(mediaItems)
            // The listener is added before prepare() so events raised during preparation reach it.
            events.addListener(PlayerEventListener(this, engine))
            engine.prepare()

            player = engine
            handler = Handler(Looper.getMainLooper())
            advanceRunnable = ActionTask(this, 7)
            // Posts the first progress update.
            postProgressUpdate()
        }
    }

    fun getBackgroundColor2(position: Int): String {
        return if (position < 0 || position >= stories.size) ""
        else stories[position].backgroundColor
    }

    /**
     * A position out of range or a story without an image gives 0.
     */
    fun getImageResource2(position: Int): Int {
        return if (position < 0 || position >= stories.size) 0
        else stories[position].imageResource ?: 0
    }

    /**
     * Also true for an empty list.
     */
    fun hasNoImages(): Boolean {
        stories.forEach { if (it.imageResource != null) return false }
        return true
    }

    /**
     * Does nothing if construction saw an empty list. Otherwise it runs advanceRunnable after 100
     * ms.
     */
    fun postProgressUpdate() {
        if (handler != null && advanceRunnable != null) {
            handler!!.postDelayed(advanceRunnable!!, 100L)
        }
    }
}
