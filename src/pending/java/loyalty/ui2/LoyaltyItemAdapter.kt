package loyalty.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder
import app.ui.binding.IconDualTextBinding

class LoyaltyItemAdapter : RecyclerView.Adapter<BaseViewHolder<Any>>() {

    val items = ArrayList<Any>()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        // Each holder binds whatever item sits at its position; the list can hold any type.
        holder.bind(items[position])
    }

    /**
     * All rows share one view type and one layout, so MultiTypeViewHolder must handle every item
     * kind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
        BaseViewHolder<Any> {
        return MultiTypeViewHolder(
            IconDualTextBinding.bind(
                LayoutInflater.from(parent.context).inflate(2131559083, parent, false)), 20)
    }
}
