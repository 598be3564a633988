package app.peltedor.ui

import animation.AnimatedViewHolder
import android.widget.SeekBar

/**
 * SeekBar touch listener. Converts the seek percentage into a position within the item's duration
 * and flags the holder as seeking while the user drags.
 */
class SeekBarListener(
    private val owner: StoryItemView,
    private val holder: AnimatedViewHolder,
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, p1: Int, p2: Boolean) {
        // no-op
    }

    /**
     * Runs the start callback before marking the holder as seeking.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        owner.onUserSeekStarted.invoke()
        holder.seeking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar == null) {
            return
        }
        // Without a story item the seek is dropped, and the holder also stays flagged as seeking.
        val item = owner.peltedorItem ?: return
        // Progress is treated as a percentage of the item's duration: progress 25 of a 40000
        // duration seeks to 10000. A null duration seeks to 0.
        owner.onUserSeek.invoke(item.duration?.let { (seekBar.progress * 0.01 * it.toDouble()).toLong() } ?: 0L)
        owner.onUserSeekEnded.invoke()
        holder.seeking = false
    }
}
