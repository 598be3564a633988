/*
 * Hides a story sticker container in three timed steps, each a new task sharing one holder: kind 0
 * schedules kind 1 after 1200 ms, kind 1 fades the container to alpha 0 over 400 ms and then runs
 * kind 2, and kind 2 removes the container from layout and clears the selection in the holder's
 * story state.
 */
package app.story2

import android.view.View

class StoryAnimationTask(
    val owner: StoryStickerHolder,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Clearing the queue first means a repeated start restarts the 1200 ms delay
                // instead of stacking a second hide.
                owner.handler.removeCallbacksAndMessages(null)
                owner.handler.postDelayed(
                    StoryAnimationTask(
                        owner,
                        1
                    ), 1200L
                )
            }
            1 -> {
                val container = owner.container
                container.animate().cancel()
                container.animate()
                    .alpha(0f)
                    .setDuration(400)
                    .withEndAction(
                        StoryAnimationTask(
                            owner,
                            2
                        )
                    )
            }
            else -> {
                owner.container.visibility = View.GONE
                val state = owner.storyState
                if (state != null) {
                    state.selectedIndex = 0
                    state.currentItem = null
                }
            }
        }
    }

}
