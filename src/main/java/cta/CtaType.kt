package cta

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemViewHolder
import app.holdings.CoinLinkModel
import app.ui.binding.ItemFooterBinding

/**
 * The rows of the coin's links sheet (FenteNorHandler gives the links and a handler a tapped row's
 * link goes to): one row per link, ItemViewHolder's link row (its name, its icon at the start).
 */
class CtaType(
    private val links: List<CoinLinkModel>,
    private val onClick: (Any?) -> Unit,
) : RecyclerView.Adapter<ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(ItemFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false), onClick)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bind(links[position])

    override fun getItemCount(): Int = links.size
}
