package app.reels

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.badge.BadgeListProvider
import app.locale.LocaleStrings
import app.peltedor.product.MultiClickListener
import app.tracking.PeltedorTracker
import com.fentavio.peltedor.StoryGroupListOrientation
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

// The vertical feed's bar (STRVerticalFeedView builds it from the feed's config and settings, feeds it
// the groups and pauses/resumes/releases its cells' players; MultiClickListener kind 3 reads tracker and
// onPeltedorGroupSelected), one VerticalFeedGroupView cover a group (a null
// group is a loading cover), in the bar setting's direction and rows. A cover's tap is MultiClickListener kind 3: it
// reports Selected and hands the group and its position to onPeltedorGroupSelected.
@SuppressLint("ViewConstructor")
internal class ReelsListRecyclerView(
    context: Context,
    private val config: PeltedorVerticalFeedConfig,
    private val settings: ReelsInstanceSetting,
    val tracker: PeltedorTracker,
    @Suppress("UNUSED_PARAMETER") localizationManager: LocaleStrings,
) : RecyclerView(context) {
    var onPeltedorGroupSelected: ((StoryGroupItem, Int) -> Unit)? = null
    var peltedorGroupItems: List<StoryGroupItem?> = emptyList()
        private set
    private val groupAdapter = GroupAdapter()

    init {
        val bar = settings.bar
        val orientation = if (bar.orientation == StoryGroupListOrientation.Horizontal) HORIZONTAL else VERTICAL
        layoutManager = GridLayoutManager(context, bar.sections.coerceAtLeast(1), orientation, false)
        layoutParams = android.widget.FrameLayout.LayoutParams(
            if (orientation == HORIZONTAL) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
            if (orientation == HORIZONTAL) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT,
        )
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                outRect.set(0, 0, bar.horizontalItemPadding, bar.verticalItemPadding)
            }
        })
        setPadding(bar.marginStart, bar.marginTop, bar.marginEnd, bar.marginBottom)
        clipToPadding = false
        adapter = groupAdapter
    }

    fun setPeltedorAdapterData(items: List<StoryGroupItem?>) {
        peltedorGroupItems = items
        groupAdapter.notifyDataSetChanged()
    }

    /** The covers' players stop (a story opened, the window lost focus). */
    fun pausePlayback() = cells().forEach { it.storyGroupView?.onPauseStateChanged(true) }

    fun resumePlayback() = cells().forEach { it.storyGroupView?.onPauseStateChanged(false) }

    /** The bar is dropped or detached: its covers' players stop for good. */
    fun releasePlayers() = pausePlayback()

    private fun cells(): List<VerticalFeedGroupView> = (0 until childCount).mapNotNull { getChildAt(it) as? VerticalFeedGroupView }

    private inner class GroupAdapter : Adapter<ViewHolder>(), BadgeListProvider {
        override fun groupItems(): List<StoryGroupItem?> = peltedorGroupItems

        override fun getItemCount(): Int = peltedorGroupItems.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            object : ViewHolder(VerticalFeedGroupView(parent.context, config, settings)) {}

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val cell = holder.itemView as VerticalFeedGroupView
            cell.peltedorGroupItem = peltedorGroupItems[position]
            cell.setOnClickListener(MultiClickListener(cell, this, this@ReelsListRecyclerView, 3))
        }
    }
}
