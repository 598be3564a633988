package widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.base.model.WidgetActionModel

/**
 * A row per setting, its title and what is picked (BaseAddWidgetFragment lists a widget's settings with
 * it, each subclass builds one); a tap hands the row to [onAction].
 */
class CarouselAdapter(private val onAction: (WidgetActionModel) -> Unit) : RecyclerView.Adapter<CarouselAdapter.Holder>() {

    private var rows: List<WidgetActionModel> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_talte_dex_action_title)
        val value: TextView = view.findViewById(R.id.tv_talte_dex_action_value)
    }

    fun submit(list: List<WidgetActionModel>?) {
        rows = list.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_talte_dex_action, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        holder.title.text = row.title
        holder.value.text = row.value.actionText
        holder.itemView.setOnClickListener { onAction(row) }
    }
}
