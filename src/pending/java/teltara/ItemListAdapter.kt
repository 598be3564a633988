package teltara

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CoinCardBinding
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder2

/**
 * A plain adapter whose owner fills items directly. Changes show only after the owner signals
 * them, since this class sends no notifications itself.
 */
class ItemListAdapter(
    val callback: (Any) -> Unit
) : RecyclerView.Adapter<BaseViewHolder>() {

    val items = arrayListOf<Any>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // This uses the two-argument inflate with parent, unlike the explicit attach=false used in
        // FennoLiaFieldAdapter2.
        val binding = CoinCardBinding.inflate(LayoutInflater.from(parent.context), parent)
        return MultiTypeViewHolder2(binding, callback)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
