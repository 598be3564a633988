package app.invite

import app.placeholder.MultiItemViewHolder
import app.ui.adapters.BlurredItemAdapter

/**
 * Builds the analytics gauge list row's card list (MultiItemViewHolder kind 12), whose clicks go to the row's
 * listener as (tab key, premium).
 */
class CarouselAdapterFactory(private val holder: MultiItemViewHolder, private val kind: Int) : () -> BlurredItemAdapter {
    override fun invoke(): BlurredItemAdapter {
        @Suppress("UNCHECKED_CAST")
        val listener = holder.listener as (Any?, Any?) -> Any?
        return BlurredItemAdapter { item, view -> listener(item, view) }
    }
}
