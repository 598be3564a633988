package com.fentavio.peltedor.config.styling.group

import android.content.Context
import android.widget.FrameLayout
import com.fentavio.peltedor.StoryGroup

// The app's hook for its own group icons.

/** A view the story bar shows for one group; the bar calls [populateView] with its group (null while loading). */
abstract class StoryGroupView(context: Context) : FrameLayout(context) {
    abstract fun populateView(group: StoryGroup?)

    /** A video icon's playback paused or resumed. */
    open fun onPauseStateChanged(paused: Boolean) {}

    /** A video icon's position, in milliseconds. */
    open fun onVideoPositionChanged(positionMs: Long?) {}

    /** A video icon's length, in milliseconds. */
    open fun onStoryDurationReady(durationMs: Long) {}
}

/** Makes the app's group views for the story bar. */
interface StoryGroupViewFactory {
    fun createView(): StoryGroupView
}
