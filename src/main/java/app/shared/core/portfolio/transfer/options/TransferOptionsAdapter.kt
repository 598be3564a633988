/*
 * Binds transfer options to item_transfer_option rows that show each option's name; the tap
 * handler is set after construction instead of passed in.
 */
package app.shared.core.portfolio.transfer.options

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.TransferOptions

/** Rows of transfer options (their names) for TransferOptionsActivity; a tapped row goes to [callback]. */
class TransferOptionsAdapter(var items: List<TransferOptions>) : RecyclerView.Adapter<TransferOptionsAdapter.Holder>() {

    /**
     * Stays null until the screen sets it; taps do nothing until then.
     */
    var callback: ((TransferOptions) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.label_transfer_option_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_transfer_option, parent, false))

    /**
     * Reads items on each call, so a replaced list shows only after the adapter is notified.
     */
    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val option = items[position]
        holder.name.text = option.name
        // The listener reads callback at tap time, so a callback set after binding still gets the
        // tap.
        holder.itemView.setOnClickListener { callback?.invoke(option) }
    }
}
