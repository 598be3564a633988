package adapters

import app.holders.BaseViewHolder

import app.placeholder.MultiTypeViewHolder2

import app.ui.binding.ScreenLayoutBinding


import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.crypto.R

import androidx.viewbinding.ViewBindings

/**
 * Single-layout adapter: every row uses screen_layout and reports to listener.
 */
// listener: the sheet's toggle handler (R8's merged app.ui.callbacks.ActionHandler, whose kind for this sheet takes
// the alert type's id and the switch's new state)
class TransactionAlertTypesAdapter(private val listener: (String, Boolean) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Items are untyped; each must be something the holder's onBind accepts, since the cast below
     * is unchecked.
     */
    val items = arrayListOf<Any>()


    override fun getItemCount(): Int = items.size

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<*, Any>).bind(items[position])

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Required children are looked up in layout order; a missing one is reported by its resource name.
        fun missingView(root: View, id: Int) =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val view = LayoutInflater.from(parent.context).inflate(R.layout.screen_layout, parent, false)
        // Toggle, title and subtitle are all required; the first one missing throws before the
        // holder is built.
        val toggle = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.alert_type_toggle) ?: throw missingView(view, R.id.alert_type_toggle)
        val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.alert_type_title) ?: throw missingView(view, R.id.alert_type_title)
        val subtitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.alert_type_subtitle) ?: throw missingView(view, R.id.alert_type_subtitle)
        // The root of screen_layout must be a ConstraintLayout, or the cast throws
        // ClassCastException.
        return MultiTypeViewHolder2(
            ScreenLayoutBinding(view as ConstraintLayout, toggle, title, subtitle, 23),
            listener
        )
    }
}
