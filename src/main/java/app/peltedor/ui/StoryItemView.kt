/*
 * Gathers the container that story controls are inflated into, the current item and index, and the
 * callbacks that the seek listener fires. Assigning peltedorItem runs the kind 0 handler, which
 * rebuilds the container and sets viewHolder.
 */
package app.peltedor.ui

import animation.AnimatedViewHolder
import android.view.ViewGroup
import app.locale.LocaleStrings
import app.peltedor.listeners.ReferenceDispatchLambda
import app.peltedor.ui4.ViewActionAdapter
import com.fentavio.peltedor.data.PeltedorItem

/**
 * Holds the story item properties and the seek callbacks of the story view.
 */
class StoryItemView(
    val container: ViewGroup,
    internal val localizationManager: LocaleStrings,
) {
    private val peltedorItemProperty = PropertyChangeHandler<PeltedorItem>(this, 0)
    private val currentIndexProperty = PropertyChangeHandler<Int>(this, 1)

    internal var peltedorItem: PeltedorItem? by peltedorItemProperty
    internal var peltedorCurrentIndex: Int? by currentIndexProperty

    /**
     * These must be assigned before the user drags the seek bar, or the first access throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var onUserSeekStarted: ViewActionAdapter
    internal lateinit var onUserSeek: ReferenceDispatchLambda
    internal lateinit var onUserSeekEnded: ViewActionAdapter
    internal lateinit var onPause: ViewActionAdapter
    internal lateinit var onResume: ViewActionAdapter

    var viewHolder: AnimatedViewHolder? = null
}
