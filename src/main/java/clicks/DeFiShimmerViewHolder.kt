package clicks

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SwitchLayoutBinding

/**
 * A protocol row's loading placeholder of portfolio.defi.adapters.DeFiItemAdapter, whose bar
 * ([SwitchLayoutBinding.secondaryView]) the adapter sizes per item.
 */
class DeFiShimmerViewHolder(val binding: SwitchLayoutBinding) : RecyclerView.ViewHolder(binding.root)
