package app.brinonex

import androidx.recyclerview.widget.RecyclerView

// the owning adapter is passed in but not kept
internal class FeedItemViewHolder(
    adapter: ReelsGroupAdapter,
    public val owner: PeltedorVerticalFeedView2
) : RecyclerView.ViewHolder(owner)
