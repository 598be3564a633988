/*
 * Runs one tick of story playback. When action is 2, it tells the owner's state listener whether
 * the stories finished or moved forward or back, judged by comparing position with
 * previousPosition. It then always asks the owner to schedule the next tick.
 */
package app.stories

internal class StoryAdvanceTask(
    private val action: Int,
    private val position: Int,
    private val count: Int,
    private val previousPosition: Int,
    private val owner: StoryViewController,
) : Runnable {
    override fun run() {
        val self = this
        val holder = self.owner
        if (self.action == 2) {
            val lastIndex = self.count - 1
            // With count 3, position 0 and previousPosition 2, this counts as finished, not as a
            // move back.
            if (self.position == 0 && self.previousPosition == lastIndex) {
                holder.stateListener.onStoriesFinished()
            } else if (self.position > self.previousPosition) {
                holder.stateListener.onNextStory(self.position, StoryTransition.AUTO)
            } else {
                holder.stateListener.onPreviousStory(self.position, StoryTransition.AUTO)
            }
        }
        // This runs for every action, not only 2, so each tick posts the next one.
        holder.postProgressUpdate()
    }
}
