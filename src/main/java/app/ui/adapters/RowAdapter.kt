/*
 * Shows a single kind of small key-value row. onCreateViewHolder inflates the small overview
 * layout, confirms its container, change, name and value views and wraps them in a
 * KeyValueSmallViewHolder. onBindViewHolder passes that holder the item as a
 * KeyValueOverviewSmallModel.
 */
package app.ui.adapters

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.KeyValueSmallViewHolder
import app.ui.binding.PageBinding
import app.util.view.InflaterUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewSmallModel
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import androidx.viewbinding.ViewBindings
import java.util.ArrayList

class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Has no initial value, so the caller must assign it before the RecyclerView first asks for
     * the count; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var items: ArrayList<Any>

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Every holder comes from onCreateViewHolder below, and every item must be a
     * KeyValueOverviewSmallModel for this cast to succeed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as KeyValueSmallViewHolder).bind(items[position] as KeyValueOverviewSmallModel)
    }

    /**
     * viewType is not read; every row uses the same layout and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = InflaterUtils.inflaterFor("parent", parent).inflate(R.layout.item_key_value_overview_small, parent, false)
        // The lookups run in a fixed order and missingId holds the ID being checked, so the
        // exception names the first absent view; the root must also be a RelativeLayout for the
        // cast below.
        var missingId = R.id.layout_key_value_small
        val layout = ViewBindings.findChildViewById<android.view.View>(view, R.id.layout_key_value_small) as LinearLayout?
        if (layout != null) {
            missingId = R.id.tv_key_value_small_change
            val profitLoss = ViewBindings.findChildViewById<android.view.View>(view, R.id.tv_key_value_small_change) as ProfitLossTextView?
            if (profitLoss != null) {
                missingId = R.id.tv_key_value_small_name
                val text1 = ViewBindings.findChildViewById<android.view.View>(view, R.id.tv_key_value_small_name) as AppCompatTextView?
                if (text1 != null) {
                    missingId = R.id.tv_key_value_small_value
                    val text2 = ViewBindings.findChildViewById<android.view.View>(view, R.id.tv_key_value_small_value) as AppCompatTextView?
                    if (text2 != null) {
                        val root = view as RelativeLayout
                        val binding = PageBinding(root, layout, profitLoss, text1, text2, 29)
                        return KeyValueSmallViewHolder(binding)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
