package clicks

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SwitchLayoutBinding

/**
 * Written from its caller (portfolio.defi.adapters.DeFiItemAdapter): a protocol row's loading placeholder,
 * whose bar ([SwitchLayoutBinding.secondaryView]) the adapter sizes per item.
 */
class DeFiShimmerViewHolder(val binding: SwitchLayoutBinding) : RecyclerView.ViewHolder(binding.root)
