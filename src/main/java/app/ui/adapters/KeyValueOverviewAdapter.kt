package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.KeyValueOverviewViewHolder
import app.ui.binding.PortfolioItemBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewModel

/**
 * The key-value overview card's items (KeyValueOverviewFragment; TaskRunnable kind 6 fills items and notifies), each
 * a KeyValueOverviewViewHolder at full width; the info badge goes to [onInfoClick], the item itself opens nothing.
 */
class KeyValueOverviewAdapter(private val onInfoClick: (KeyValueOverviewModel) -> Unit) :
    RecyclerView.Adapter<KeyValueOverviewViewHolder>() {

    val items = arrayListOf<Any>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyValueOverviewViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_key_value_overview, parent, false) as ConstraintLayout
        // Slots as KeyValueOverviewViewHolder reads them (variant 0: ConstraintLayout root).
        val binding = PortfolioItemBinding(
            v, v.findViewById(R.id.key_value_overview_icons_group), v.findViewById(R.id.iv_key_value_overview_first_icon),
            v.findViewById(R.id.iv_key_value_overview_second_icon), v.findViewById(R.id.iv_key_value_overview_info),
            v.findViewById(R.id.key_value_overview_premium), v.findViewById(R.id.key_value_overview_icons),
            v.findViewById(R.id.tv_key_value_overview_profit), v.findViewById(R.id.tv_key_value_overview_item_title),
            v.findViewById(R.id.tv_key_value_overview_value), 0
        )
        return KeyValueOverviewViewHolder(binding, true, onInfoClick) {}
    }

    override fun onBindViewHolder(holder: KeyValueOverviewViewHolder, position: Int) {
        holder.bind(items[position] as KeyValueOverviewModel)
    }
}
