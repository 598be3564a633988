/*
 * Runs story-group previews one item at a time. An item whose view binds the player gets video,
 * with a countdown timer started after a short delay; otherwise it gets only the timer. The
 * timer's finish fires onPlaybackStopped. itemProvider maps the current item to its view so pause,
 * resume and release reach it, and findNextItem picks the item after the current one.
 */
package app.badge

import android.content.Context
import app.peltedor.ui3.CountdownTimer
import com.fentavio.peltedor.data.StoryGroupItem
import delay.DatePickerHolder
import androidx.media3.exoplayer.ExoPlayer as PlayerController
import util.MathUtils

internal class GroupVideoManager(val context: Context) {
  var itemProvider: ((StoryGroupItem?) -> viewGroupProvider?)? = null
  var onPlaybackStarted: (() -> Unit)? = null
  var onPlaybackStopped: (() -> Unit)? = null

  var filterEnabled = true
  var timer: CountdownTimer? = null
  var delayedStart: DatePickerHolder? = null
  var player: PlayerController? = null
  var currentItem: StoryGroupItem? = null
  var pendingTime: Long? = null

  fun findNextItem(groupItems: List<StoryGroupItem>?): StoryGroupItem? {
    // With filtering on, only items with an icon video URL take part; a list ending with the
    // current item, also when both group ids are null, wraps to its first item.
    val itemsWithVideo = if (filterEnabled) groupItems?.filter { it.iconVideoUrl != null } else groupItems
    // Wraps around to the first item once the current one is the last
    if (itemsWithVideo?.lastOrNull()?.groupId == currentItem?.groupId) {
      return itemsWithVideo?.firstOrNull()
    }

    // indexOfFirst returns -1 when the current item is absent, so the lookup then asks for index
    // 0.
    return itemsWithVideo?.indexOfFirst { it.groupId == currentItem?.groupId }
      ?.let { MathUtils.getItemOrNull(itemsWithVideo, it + 1) }
      ?: itemsWithVideo?.firstOrNull()
  }

  fun resume() {
    player?.play()
    timer?.resume()
    val timer = timer
    // The item view is resumed only when a timer exists and is running after its own resume.
    if (timer != null && !timer.paused && !timer.cancelled) {
      itemProvider?.invoke(currentItem)?.resume()
    }
  }

  fun pause() {
    player?.pause()
    timer?.pause()
    val timer = timer
    if (timer?.paused == true) {
      itemProvider?.invoke(currentItem)?.pause()
    }
  }

  fun startPlayback(item: StoryGroupItem?, visibleGroupItems: List<StoryGroupItem>) {
    if (visibleGroupItems.isEmpty()) return

    val timer = timer
    val isTimerInactive = timer == null || timer.paused || timer.cancelled
    // Keeps the running playback while its item is still visible
    if (!isTimerInactive || player?.isPlaying() == true) {
      if (visibleGroupItems.any { it.groupId == currentItem?.groupId }) return
    }

    val viewProvider = itemProvider?.invoke(item)
    // currentItem becomes null when no view is provided, and bindPlayer's result tells whether
    // that view has video.
    currentItem = viewProvider?.peltedorGroupItem
    val hasVideo = viewProvider?.bindPlayer(this.player)
    val player = this.player

    if (player != null && hasVideo == true) {
      playVideo(player)
    } else {
      startTimer(pendingTime)
    }
  }

  private fun playVideo(player: PlayerController) {
    // pendingTime is captured now so the delayed timer uses this start's value, and any earlier
    // delayed start is cancelled so only one stays queued.
    val time = pendingTime
    cancelDelayedStart()
    delayedStart = DatePickerHolder(player) {
      startTimer(time)
    }.also {
      it.handler.postDelayed(it.runnable, 200L)
    }
  }

  private fun startTimer(time: Long?) {
    timer?.cancel()
    timer = null

    // A null time leaves no timer at all, so nothing will fire onPlaybackStopped.
    if (time == null) return

    timer = CountdownTimer(context, time, 200L).apply {
      finishListener = { onPlaybackStopped?.invoke() }
      start()
    }
  }

  fun release() {
    if (player?.isPlaying() == true) player?.stop()
    player?.release()
    player = null
    onPlaybackStarted = null
    onPlaybackStopped = null

    itemProvider?.invoke(currentItem)?.release()

    cancelDelayedStart()

    timer?.cancel()
    timer = null
  }

  fun cancelDelayedStart() {
    delayedStart?.let {
      it.cancelled = true
      // Removing the callback keeps a queued start from running; the holder is also marked
      // cancelled.
      it.handler.removeCallbacks(it.runnable)
    }
    delayedStart = null
  }
}
