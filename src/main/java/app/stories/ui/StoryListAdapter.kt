package app.stories.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import peltedor.view.StoryLayerView

// The story viewer's pages (StoryListView and PeltedorPropertyObserver 3), one
// StoryLayerView per story of the list; a bound page starts its story's layers, and the page at the list's index gets
// the list's handlers first (StoryListView.setCallbacks), so its layers report to the viewer from the start.
internal class StoryListAdapter(private val list: StoryListView) : RecyclerView.Adapter<StoryListAdapter.PageHolder>() {

    class PageHolder(val page: StoryLayerView) : RecyclerView.ViewHolder(page)

    override fun getItemCount(): Int = list.stories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(StoryLayerView(parent.context, list.config, list.localizationManager).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        })

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = holder.page
        // A recycled page drops the layers of the story it showed before.
        page.reset()
        page.peltedorGroupItem = list.groupItem
        if (position == list.peltedorCurrentIndex) with(list) { page.setCallbacks() }
        page.startStory(list.stories[position])
    }
}
