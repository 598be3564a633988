/*
 * Serves one full-screen page for each group in feed.peltedorGroupItems, each page backed by a
 * PeltedorVerticalFeedView2 built once per holder with the feed's tracker, config, localization
 * and callbacks. Binding only stages the group in tempPeltedorGroupItem. Attaching to the window
 * promotes it to peltedorGroupItem and starts the story, and detaching puts held-back stories back
 * into the group and releases layers. A group is therefore live on its view only between attach
 * and detach.
 */
package app.brinonex

import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

/**
 * One page per feed group. Each holder wraps a PeltedorVerticalFeedView2 that takes its callbacks
 * and shared state from feed.
 */
internal class ReelsGroupAdapter(
    private val feed: CustomAlertsRecycler,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = feed.peltedorGroupItems.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewHolder = holder as FeedItemViewHolder
        val feedRes = feed
        val viewRes = viewHolder.owner
        val groups = feedRes.peltedorGroupItems
        viewRes.peltedorGroupItems = groups
        // getOrNull leaves the staged group null instead of throwing when position is outside the
        // list.
        viewRes.tempPeltedorGroupItem = feedRes.peltedorGroupItems.getOrNull(position)
        viewRes.cart = feedRes.cart

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val peltedorTracker = feed.peltedorTracker
        val config = feed.config
        return FeedItemViewHolder(
            adapter = this,
            owner = PeltedorVerticalFeedView2(
                context = context,
                peltedorTracker = peltedorTracker,
                config = config,
                localizationManager = feed.localizationManager

            ).apply {
                // -1 is MATCH_PARENT, so the view fills the whole page in both directions.
                layoutParams = RelativeLayout.LayoutParams(-1, -1)
                onClosed = GroupCloseHandler(feed, 0)
                onDismissed = GroupCloseHandler(feed, 1)
                onPeltedorActionClicked = feed.onPeltedorActionClicked ?: {}
                @Suppress("UNCHECKED_CAST")
                onStoryLayerInteraction = { group, story, component -> (feed.onStoryLayerInteraction as? (Any?, Any?, Any?) -> Any?)?.invoke(group, story, component) }
                // A missing feed callback or a non-Boolean result counts as true, so stories pass
                // the check by default.
                onStoryConditionCheck = { feed.onStoryConditionCheck?.invoke(it) as? Boolean ?: true }
                // The feed callback takes two arguments, so the view's third argument is dropped;
                // this stays null when the feed has no callback.
                onProductsRequested = feed.onProductsRequested?.let { ask -> { layer, ids, _ -> ask(layer, ids) } }
                onWishlistUpdate = feed.onWishlistUpdate
                onPeltedorGroupStart = feed.onPeltedorGroupShown
            }
        )

    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val viewHolder = holder as FeedItemViewHolder
        val viewRes = viewHolder.owner
        // Because promotion happens on attach rather than on bind, the view's active group changes
        // only while the view is in the window, just before startStory.
        viewRes.peltedorGroupItem = viewRes.tempPeltedorGroupItem
        viewRes.startStory()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {

        super.onViewDetachedFromWindow(holder)
        val viewHolder = holder as FeedItemViewHolder
        val viewRes = viewHolder.owner
        val iterator =
            viewRes.pendingItems.entries.iterator()

        // Put the held-back stories back into the group at their old positions
        while (iterator.hasNext()) {
            val next = iterator.next()
            val peltedorItem = next.value
            val key = next.key.toInt()

            val peltedorGroupItem = viewRes.peltedorGroupItem
            val storyCount = peltedorGroupItem?.stories?.size
            // add(index) accepts at most size, so larger keys are appended. With 3 stories, key 5
            // appends as the fourth story and key 1 inserts at index 1. If the group is null
            // nothing is added, but the entry is still removed.
            if (key > (storyCount ?: 0)) {
                viewRes.peltedorGroupItem?.stories?.add(peltedorItem)
            } else {
                viewRes.peltedorGroupItem?.stories?.add(
                    key,
                    peltedorItem
                )
            }
            // Removing through the iterator drains pendingItems during iteration without a
            // ConcurrentModificationException.
            iterator.remove()
        }
        viewRes.releaseLayers()
    }

}
