package app.badge

import androidx.media3.exoplayer.ExoPlayer
import com.fentavio.peltedor.data.StoryGroupItem

// stories_sdk s40 (written from its caller, app.badge.GroupVideoManager, whose itemProvider hands one for a group
// item; the name is the callers'): a group cover that can play the group's icon video: [bindPlayer] hands it the
// manager's player and tells whether it has a video to play.
internal interface viewGroupProvider {
    val peltedorGroupItem: StoryGroupItem?
    fun bindPlayer(player: ExoPlayer?): Boolean
    fun resume()
    fun pause()
    fun release()
}
