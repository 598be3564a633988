package app.peltedor.ui4


// stories_sdk: written from callers (RefreshAction, GroupsObserver): keeps the story bar's groups
// and redraws the bar's list when they change.
internal class StoryGroupListController(val groupRecyclerView: StoryGroupView2) {
    /** Redraws every cell of the story bar from the adapter's current items. */
    fun refresh() {
        groupRecyclerView.adapter?.notifyDataSetChanged()
    }
}
