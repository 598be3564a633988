/*
 * Shows portfolio analytics models in a RecyclerView as either a gauge chart row or a list row.
 * getItemViewType reads each model's analytics type and picks the view type. onCreateViewHolder
 * inflates the matching layout, checks that each required child view exists and wraps the views in
 * a binding and holder. onBindViewHolder hands the item at the position to that holder, and only
 * list rows receive the listener.
 */
package app.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.callbacks.ActionHandler
import app.holders.BaseViewHolder
import app.placeholder.MultiItemViewHolder
import app.placeholder.MultiTypeViewHolder
import app.portfolio.analytics.AnalyticsType
import app.ui.binding.IncludedLayoutBinding
import app.ui.binding.PageBinding
import app.util.view.InflaterUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.GaugeView
import com.fenmetix.crypto.portfolio_analytics.models.model.GaugeItemType
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import androidx.viewbinding.ViewBindings
import java.util.ArrayList

class GaugeAdapter(listener: ActionHandler?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Handed to each list holder (app.ui.callbacks.ActionHandler kind 10 of the fragment, through AdapterProvider).
     */
    val listener: ActionHandler? = listener

    /**
     * Filled by the caller; every entry must be a PortfolioAnalyticsModel, or the cast in
     * getItemViewType fails.
     */
    val items = ArrayList<Any>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only AnalyticsType.GAUGE_CHART yields the chart view type; any other AnalyticsType value
        // falls to the list view type.
        return if ((items[position] as PortfolioAnalyticsModel<*>).type == AnalyticsType.GAUGE_CHART) {
            GaugeItemType.Chart.type
        } else {
            GaugeItemType.List.type
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<*, Any>).bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = InflaterUtils.inflaterFor("parent", parent)
        // Any view type other than the chart type takes the list layout, so an unexpected value
        // still builds a list row.
        if (viewType != GaugeItemType.Chart.type) {
            val view = inflater.inflate(R.layout.item_gauge_list, parent, false)
            // missingId is moved to each view's ID just before that view is looked up, so the
            // exception below names the first required view that is absent.
            var missingId = R.id.btn_gauge_list_premium
            val button1 = ViewBindings.findChildViewById<View>(view, R.id.btn_gauge_list_premium) as AppCompatButton?
            if (button1 != null) {
                missingId = R.id.btn_gauge_list_view_more
                val button2 = ViewBindings.findChildViewById<View>(view, R.id.btn_gauge_list_view_more) as AppCompatButton?
                if (button2 != null) {
                    missingId = R.id.rv_gauge_list
                    val list = ViewBindings.findChildViewById<View>(view, R.id.rv_gauge_list) as RecyclerView?
                    if (list != null) {
                        missingId = R.id.tv_gauge_list_title
                        val title = ViewBindings.findChildViewById<View>(view, R.id.tv_gauge_list_title) as AppCompatTextView?
                        if (title != null) {
                            val root = view as ConstraintLayout
                            val binding = PageBinding(root, title, button1, list, button2, 28)
                            // The listener is cast to a non-null type here, so it must be set
                            // before a list row is created; a null listener throws at this cast.
                            return MultiItemViewHolder(binding, listener as ActionHandler)
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        val view = inflater.inflate(R.layout.item_gauge_chart, parent, false)
        // The chart row needs only the gauge view, and its holder is built without the listener.
        val gaugeView = ViewBindings.findChildViewById<View>(view, R.id.gauge_view) as GaugeView?
        if (gaugeView == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.gauge_view))
        }
        val root = view as ConstraintLayout
        val binding = IncludedLayoutBinding(root, gaugeView, 13)
        return MultiTypeViewHolder(binding, 16)
    }
}
