package app.peltedor.ui4

import androidx.recyclerview.widget.RecyclerView

// stories_sdk: written from callers (RefreshAction, GroupsObserver): keeps the story bar's groups
// and redraws the bar's list when they change.
internal class StoryGroupListController(val groupRecyclerView: RecyclerView) {
    /** Redraws every cell of the story bar from the adapter's current items. */
    fun refresh() {
        groupRecyclerView.adapter?.notifyDataSetChanged()
    }
}
