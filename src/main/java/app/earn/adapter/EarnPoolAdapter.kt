/*
 * Shows a list of untyped items in a RecyclerView, inflating every row from the same benefit
 * layout regardless of view type and wrapping it as an icon-plus-label binding. Callers fill the
 * public items list directly, and the adapter sends no change notifications of its own.
 */
package app.earn.adapter

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder
import app.ui.binding.IconLabelBinding
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R

class EarnPoolAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<Any>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any holder bound here has to be a BaseViewHolder that accepts Any, or this cast throws
        // ClassCastException.
        val viewHolder = (holder as BaseViewHolder<*, Any>)

        viewHolder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_upgrade_plan_benefit, parent, false)
        // Id of the child view being looked up; reported when it is missing
        var missingId = R.id.upgrade_benefit_icon
        // findChildViewById yields null when the id is absent from the inflated row, which falls
        // through to the exception at the end.
        val icon = ViewBindings.findChildViewById<android.view.View>(view, R.id.upgrade_benefit_icon) as AppCompatImageView?
        if (icon != null) {
            // Updated only once the icon is found, so the error names the first view that is
            // actually absent.
            missingId = R.id.upgrade_benefit_label
            val label = ViewBindings.findChildViewById<android.view.View>(view, R.id.upgrade_benefit_label) as AppCompatTextView?
            if (label != null) {
                // The layout root is assumed to be a ConstraintLayout; any other root makes this
                // cast throw.
                val layout = view as ConstraintLayout
                val binding = IconLabelBinding(layout, icon, label, 3)
                return MultiTypeViewHolder(binding, 13)
            }
        }
        // Reached only when the icon or the label lookup returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
