package tasks

import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.PlayMode

// Opens a "peltedorGroupId" link's group (at its story when the link names one) in the bar's viewer;
// CountFormatter.setupPeltedorView posts it to the main looper. Kind 0 is the only kind the code makes; the
// bar keeps the request until its groups are there.
class OpenStoryTask(
    private val peltedorView: PeltedorView,
    private val groupId: String,
    private val storyId: String?,
    private val playMode: PlayMode,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> peltedorView.openStory(groupId, storyId, playMode)
            else -> throw IllegalArgumentException("OpenStoryTask kind $kind")
        }
    }
}
