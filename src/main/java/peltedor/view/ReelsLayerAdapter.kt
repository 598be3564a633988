package peltedor.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.locale.LocaleStrings

// One StoryLayerView a story of the list, the size of the list (VerticalFeedRecyclerView sets it as its adapter;
// PeltedorPropertyObserver kind 14 dispatches the list's story changes to it). A bound item takes the list's group,
// and the list's handlers when it is the current story (the list moves them on when the current story changes); a
// recycled item lets its handlers and layers go.
internal class ReelsLayerAdapter(private val recyclerView: VerticalFeedRecyclerView) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = recyclerView.stories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = StoryLayerView(
            parent.context,
            com.fentavio.peltedor.config.PeltedorConfig.Builder().build(),
            LocaleStrings(parent.context.applicationContext)
        )
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as StoryLayerView
        view.peltedorGroupItem = recyclerView.peltedorGroupItem
        with(VerticalFeedRecyclerView) {
            if (position == recyclerView.peltedorCurrentIndex) recyclerView.bindCallbacks(view) else recyclerView.clearCallbacks(view)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView as StoryLayerView
        with(VerticalFeedRecyclerView) { recyclerView.clearCallbacks(view) }
        view.reset()
    }
}
