package app.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R

/**
 * kind fixes the row layout and how listener is cast. Each public constructor pairs one kind with
 * its listener type, so the casts in onCreateViewHolder and onBindViewHolder hold. The no-argument
 * constructor is kind 0 and starts with a null listener. (shui s31: kind 0, the transfer exchange picker's rows, is
 * built; kinds 1 to 4 wait in EventSink.2.kt.)
 */
class EventSink private constructor(val kind: Int, var listener: Function1<*, *>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    constructor() : this(0, null)

    /**
     * For kind 0 every element must be an ExchangeItem. Other kinds hand each element to the
     * holder's bind unchanged.
     */
    val items = arrayListOf<Any>()

    /**
     * The elements are copied into items, so later changes to data do not reach the adapter until
     * setItems is called again.
     */
    fun setItems(data: List<Any>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return when(kind) {
            else -> items.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when(kind) {
            // Only kind 0 has more than one view type. Any other element type here throws a
            // ClassCastException.
            0 -> (items.get(position) as ExchangeItem).type
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Kinds 1 to 4 wait in EventSink.2.kt (src/pending); kind 0 is the only one built.
        return when(kind) {
            else -> {
                // Type 1 gets a title row; every other type, including 2, gets a text row.
                if (viewType == 1) {
                    TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_identity_title, parent, false))
                } else {
                    TextOnlyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text_list, parent, false))
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(kind) {
            0 -> {
                if (holder is TitleViewHolder) {
                    holder.titleView.text = (items.get(position) as ExchangeItem).title
                } else if (holder is TextOnlyViewHolder) {
                    val item = items.get(position) as ExchangeItem
                    holder.label.text = item.exchange
                    // A new listener is set on every bind, so a recycled row reports the pair it
                    // shows now.
                    holder.itemView.setOnClickListener { holder.onClick?.invoke(item.exchange) }
                    // Read on every bind, so a listener assigned after construction still reaches
                    // rows bound later.
                    holder.onClick = listener as ((String) -> Unit)?
                }
            }
        }
    }
}
