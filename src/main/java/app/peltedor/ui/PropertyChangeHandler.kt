/*
 * Reacts to writes of the StoryItemView property it backs. In kind 0, a non-null item first clears
 * and hides the owner's container. For a long video item, it then inflates the control layout and
 * binds its three required views into an AnimatedViewHolder. That holder is stored as the owner's
 * viewHolder and the container is shown. Other kinds only read the owner's current index once a
 * holder exists.
 */
package app.peltedor.ui

import animation.AnimatedViewHolder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.view.LayoutInflater
import app.ui.binding.ScreenLayoutBinding
import com.fenmetix.crypto.R
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.data.PeltedorItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Observable story view property. Kind 0 rebuilds the long video seek bar when the story item
 * changes; kind 1 follows the current story index.
 */
class PropertyChangeHandler<T>(
    private val owner: StoryItemView,
    private val kind: Int,
) : ObservableProperty<T?>(null) {
    /**
     * Kind 0 expects the value to be a PeltedorItem and rebuilds the seek UI; any other kind only
     * reads the current index.
     */
    override fun afterChange(property: KProperty<*>, oldValue: T?, newValue: T?) {
        when (kind) {
            0 -> {
                // The cast assumes kind 0 is only paired with PeltedorItem values; any other T
                // throws a ClassCastException here. A null item leaves the container untouched.
                val newItem = newValue as PeltedorItem?
                if (newItem != null) {
                    // Clearing happens before the type check. So an item that is not a long video
                    // leaves the container empty and hidden, while owner.viewHolder keeps its
                    // previous holder.
                    owner.container.visibility = View.GONE
                    owner.container.removeAllViews()
                    val holder = when (newItem.type) {
                        StoryType.LongVideo -> run {
                            // attachToRoot is false, so the layout joins the container only after
                            // all its views are found and the holder is built.
                            val layout = LayoutInflater.from(owner.container.context).inflate(R.layout.st_long_video_controls, owner.container, false)
                            // id of the first required view that is missing, for the error message
                            var missingId = R.id.st_long_video_play
                            val seek = layout.findViewById<ImageView>(R.id.st_long_video_play)
                            if (seek != null) {
                                // missingId is moved forward before each lookup, so the thrown
                                // message names the first view that was not found. If the play and
                                // seek views exist but the time view does not, the message names
                                // st_long_video_time.
                                missingId = R.id.st_long_video_seek
                                val progress = layout.findViewById<SeekBar>(R.id.st_long_video_seek)
                                if (progress != null) {
                                    missingId = R.id.st_long_video_time
                                    val label = layout.findViewById<TextView>(R.id.st_long_video_time)
                                    if (label != null) {
                                        // The root of the inflated layout must be a
                                        // RelativeLayout, or this cast throws.
                                        val binding = ScreenLayoutBinding(
                                            layout as RelativeLayout,
                                            seek,
                                            progress,
                                            label,
                                            26,
                                        )
                                        return@run AnimatedViewHolder(owner, binding)
                                    }
                                }
                            }
                            throw NullPointerException(
                                "Missing required view with ID: " + layout.resources.getResourceName(missingId)
                            )
                        }

                        else -> null
                    }
                    if (holder != null) {
                        owner.viewHolder = holder
                        owner.viewHolder?.let { current ->
                            owner.container.addView(current.view)
                            owner.container.visibility = View.VISIBLE
                        }
                    }
                }
            }

            else -> {
                if (owner.viewHolder != null) {
                    owner.peltedorCurrentIndex
                }
            }
        }
    }

}
