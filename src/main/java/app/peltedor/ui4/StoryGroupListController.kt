package app.peltedor.ui4


// Keeps the story bar's groups (RefreshAction, GroupsObserver)
// and redraws the bar's list when they change.
internal class StoryGroupListController(val groupRecyclerView: StoryGroupView2) {
    /** Redraws every cell of the story bar from the adapter's current items. */
    fun refresh() {
        groupRecyclerView.adapter?.notifyDataSetChanged()
    }
}
