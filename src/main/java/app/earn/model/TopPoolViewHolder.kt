package app.earn.model

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TwoTextBinding

/**
 * Written from its caller (app.callbacks2.DefiAdapter, its top-pool rows): holds a top pool row's binding
 * (iconView the pool's logo, primaryText its name, secondaryText its yield).
 */
class TopPoolViewHolder(val binding: TwoTextBinding) : RecyclerView.ViewHolder(binding.root)
