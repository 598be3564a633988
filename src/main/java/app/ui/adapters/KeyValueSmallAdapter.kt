package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.KeyValueSmallViewHolder
import app.ui.binding.SwitchLayoutBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewSmallModel

/**
 * Missing from the first commit; written from its callers (KeyValueOverviewSmallFragment, TaskRunnable kind 7, which
 * fills items and notifies): the rows of the small key-value card, each a KeyValueSmallViewHolder.
 */
class KeyValueSmallAdapter : RecyclerView.Adapter<KeyValueSmallViewHolder>() {

    val items = arrayListOf<Any>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyValueSmallViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_key_value_overview_small, parent, false)
        return KeyValueSmallViewHolder(
            SwitchLayoutBinding(view, view.findViewById<TextView>(R.id.tv_key_value_small_name), view.findViewById<TextView>(R.id.tv_key_value_small_value), 7)
        )
    }

    override fun onBindViewHolder(holder: KeyValueSmallViewHolder, position: Int) {
        holder.bind(items[position] as KeyValueOverviewSmallModel)
    }
}
