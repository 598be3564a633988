/*
 * Shows a list of untyped items in a RecyclerView, inflating every row from the limit layout,
 * whose root is itself the gradient text view. Each holder's own bind call fills the row from its
 * item.
 */
package app.earn.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder
import app.ui.binding.FragmentContainerBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.widgets.GradientTextView

class GradientTitleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<Any>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws ClassCastException unless the holder is a BaseViewHolder that accepts
        // Any.
        val viewHolder = (holder as BaseViewHolder<*, Any>)

        viewHolder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_upgrade_plan_limit, parent, false)
        if (view == null) {
            throw NullPointerException("rootView")
        }
        // The inflated root must be a GradientTextView, or this cast throws.
        val binding = FragmentContainerBinding(view as GradientTextView, 1)
        return MultiTypeViewHolder(binding, 14)
    }
}
