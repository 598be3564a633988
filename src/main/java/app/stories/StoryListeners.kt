package app.stories

// StoryViewController takes both listeners; ActionTask kind 7 reports the
// playing story's progress, StoryAdvanceTask the move to another story or the end of the list.

/** Hears the playing story's position, buffered position and duration (ms). */
interface ProgressChangeListener {
    fun onProgress(position: Long, bufferedPosition: Long, duration: Long)
}

/** Hears the player move between stories and reach the end of the list. */
interface StoryStateListener {
    fun onNextStory(position: Int, transition: StoryTransition)

    fun onPreviousStory(position: Int, transition: StoryTransition)

    fun onStoriesFinished()
}

/** How the player came to another story: AUTO when the playing story ended. */
enum class StoryTransition {
    AUTO,
}
