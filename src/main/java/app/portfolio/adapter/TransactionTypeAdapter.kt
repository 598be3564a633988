package app.portfolio.adapter

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.portfolio_v2.model.TransactionTypeModel

/**
 * The transaction types page's rows (TransactionTypeFilterController, FilterClickListener), one check box a type
 * ([items], changed in place by its callers). Ticking the
 * "all" row ticks or clears every row; [onChanged] follows every change.
 */
class TransactionTypeAdapter(private val onChanged: () -> Unit) : RecyclerView.Adapter<TransactionTypeAdapter.Holder>() {

    val items = ArrayList<TransactionTypeModel>()

    class Holder(val box: CheckBox) : RecyclerView.ViewHolder(box)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(CheckBox(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val type = items[position]
        holder.box.setOnCheckedChangeListener(null)
        holder.box.text = type.name
        holder.box.isChecked = type.checked
        holder.box.setOnCheckedChangeListener { _, checked ->
            if (type.id == ALL) {
                items.forEach { it.checked = checked }
            } else {
                type.checked = checked
                // "All" stays ticked only while every type is.
                items.firstOrNull { it.id == ALL }?.checked = items.filter { it.id != ALL }.all { it.checked }
            }
            holder.box.post { notifyDataSetChanged() }
            onChanged()
        }
    }

    companion object {
        const val ALL = "all"
    }
}
