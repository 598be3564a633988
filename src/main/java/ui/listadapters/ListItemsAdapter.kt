/*
 * A plain RecyclerView adapter over a public items list. Each row inflates item_elri_bex_chooser,
 * finds its icon and name, and wraps them in an IconLabelBinding (kind 4) and a
 * MultiTypeViewHolder2 with the chooser observer. Nothing here notifies the RecyclerView, so a
 * caller that edits items must call a notify method itself.
 */
package ui.listadapters

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.placeholder.MultiTypeViewHolder2
import app.ui.binding.IconLabelBinding
import app.util.CommonUtils
import app.wallet.ElriBexChooserObserver
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R

class ListItemsAdapter(
    private val clickHandler: ElriBexChooserObserver
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list accepts nulls, but binding a null entry throws at the !! below.
     */
    val items = ArrayList<Any?>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = CommonUtils.inflaterFor("parent", parent).inflate(R.layout.item_elri_bex_chooser, parent, false)
        // Id of the child view being looked up, reported if it is missing
        var missingId = R.id.iv_elri_bex_chooser_icon
        val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_elri_bex_chooser_icon)
        if (icon != null) {
            // missingId moves ahead before each lookup, so the exception names the first child
            // that is absent.
            missingId = R.id.tv_elri_bex_chooser_name
            val label = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_elri_bex_chooser_name)
            if (label != null) {
                val itemBinding = IconLabelBinding(view as ConstraintLayout, icon, label, 4)
                return MultiTypeViewHolder2(itemBinding, clickHandler)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe only because onCreateViewHolder makes no other holder type.
        holder as MultiTypeViewHolder2
        holder.bind(items[position]!!)
    }
}
