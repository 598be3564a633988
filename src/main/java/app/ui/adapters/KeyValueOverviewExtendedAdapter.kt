package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.KeyValueExtendedViewHolder
import app.ui.binding.ScreenBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewExtendedModel

/**
 * The extended key-value card's items (KeyValueOverviewExtendedFragment; TaskRunnable kind 5 fills items and
 * notifies), each a KeyValueExtendedViewHolder at full width; the info goes to [onInfoClick], the item itself has no
 * click.
 */
class KeyValueOverviewExtendedAdapter(private val onInfoClick: (KeyValueOverviewExtendedModel) -> Unit) :
    RecyclerView.Adapter<KeyValueExtendedViewHolder>() {

    val items = arrayListOf<Any>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyValueExtendedViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_key_value_overview_extended, parent, false)
        // Slots as KeyValueExtendedViewHolder reads them (type 0: ConstraintLayout root).
        val binding = ScreenBinding(
            v, v.findViewById(R.id.iv_key_value_extended_info), v.findViewById(R.id.pb_key_value_extended),
            v.findViewById(R.id.tv_key_value_extended_label), v.findViewById(R.id.tv_key_value_extended_title),
            v.findViewById(R.id.tv_key_value_extended_value), 0
        )
        return KeyValueExtendedViewHolder(binding, true, onInfoClick, null)
    }

    override fun onBindViewHolder(holder: KeyValueExtendedViewHolder, position: Int) {
        holder.bind(items[position] as KeyValueOverviewExtendedModel)
    }
}
