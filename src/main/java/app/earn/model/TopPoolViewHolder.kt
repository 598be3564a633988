package app.earn.model

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TwoTextBinding

/**
 * Holds a top pool row's binding (app.callbacks2.DefiAdapter, its top-pool rows): iconView the pool's logo,
 * primaryText its name, secondaryText its yield.
 */
class TopPoolViewHolder(val binding: TwoTextBinding) : RecyclerView.ViewHolder(binding.root)
