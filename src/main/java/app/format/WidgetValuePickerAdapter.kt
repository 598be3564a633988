/*
 * Shows a list of WidgetValueModel rows for the value picker. Each row is inflated into an
 * IconLabelBinding and given a WidgetValueViewHolder. Every holder gets the same actionListener
 * and the selectedModel fixed when the adapter was built, so the check mark follows that one model
 * until a new adapter is created. Rows are set through updateData.
 */
package app.format

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.CallbackDispatcher
import app.ui.binding.IconLabelBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel

class WidgetValuePickerAdapter(
    val selectedModel: WidgetValueModel?,
    val actionListener: CallbackDispatcher
): RecyclerView.Adapter<WidgetValueViewHolder>() {

    /**
     * Holds rows in display order, and getItemCount and onBindViewHolder read from this list.
     */
    val items = ArrayList<WidgetValueModel>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetValueViewHolder {
        // Inflated against parent without attaching, so the row root's layout params apply; the cast below
        // requires the layout root to be a ConstraintLayout.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_widget_value_picker, parent, false)
        // A missing view throws with its resource name instead of yielding a holder with null
        // views.
        val checkIcon = view.findViewById<AppCompatImageView?>(R.id.iv_widget_value_check)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.iv_widget_value_check)}")
        val label = view.findViewById<AppCompatTextView?>(R.id.tv_widget_value_name)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tv_widget_value_name)}")
        val binding = IconLabelBinding(view as ConstraintLayout, checkIcon, label, 5)
        return WidgetValueViewHolder(
            binding,
            actionListener,
            selectedModel
        )
    }

    /** Replaces the rows with values (WidgetValuePickerFragment's call). */
    fun updateData(values: List<WidgetValueModel>) {
        items.clear()
        items.addAll(values)
        // Clear and addAll replace every row, so the whole list is redrawn instead of being
        // diffed.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: WidgetValueViewHolder, position: Int) {
        // The position comes from RecyclerView, and getItemCount keeps it within the bounds of
        // items.
        holder.bind(items[position])
    }

}
