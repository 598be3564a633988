package app.badge

import androidx.media3.exoplayer.ExoPlayer
import com.fentavio.peltedor.data.StoryGroupItem

// A group cover that can play the group's icon video (app.badge.GroupVideoManager's itemProvider hands one for a
// group item; the name is the callers'): [bindPlayer] hands it the manager's player and tells whether it has a video
// to play.
internal interface viewGroupProvider {
    val peltedorGroupItem: StoryGroupItem?
    fun bindPlayer(player: ExoPlayer?): Boolean
    fun resume()
    fun pause()
    fun release()
}
