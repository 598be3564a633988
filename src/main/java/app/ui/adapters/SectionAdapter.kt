/*
 * Shows one of three row kinds, chosen once by the constructor's type rather than per item: 0
 * gives key-value header rows, 1 gives stacked chart legend rows and any other value gives NFT
 * collection image rows. onCreateViewHolder inflates the layout for that type, verifies its child
 * views and builds the holder. onBindViewHolder casts the holder and the item to the pair for the
 * same type, so every item in the list must match the adapter's type. The no-argument constructor
 * picks type 2 and creates an empty list.
 */
package app.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
// R8's KeyValueHeaderViewHolder / KeyValueIconViewHolder are the project's key-value pair row and stacked-chart legend row.
import app.callbacks3.KeyValueSmallViewHolder as KeyValueHeaderViewHolder
import app.callbacks3.StackedChartViewHolder as KeyValueIconViewHolder
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder
import app.ui.binding.IconTextRowBinding
import app.ui.binding.SwitchLayoutBinding
import app.util.view.InflaterUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewSmallModel
import com.fenmetix.crypto.portfolio_analytics.models.model.StackedChartModel
import com.google.android.material.imageview.ShapeableImageView
import views.ViewInflater
import java.util.ArrayList

/**
 * type is fixed at construction, and the viewType the RecyclerView passes is never read, so one
 * adapter instance never mixes row kinds.
 */
class SectionAdapter(val type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // only the no-argument constructor creates the list; otherwise it is assigned by the caller
    lateinit var items: ArrayList<Any>

    constructor() : this(2) {
        items = ArrayList()
    }

    override fun getItemCount(): Int {
        // All three branches return items.size, so the count does not depend on type.
        return when (type) {
            0 -> items.size
            1 -> items.size
            else -> items.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            // For example, an adapter of type 1 holding a KeyValueOverviewSmallModel throws
            // ClassCastException here, because its holders bind StackedChartModel.
            0 -> (holder as KeyValueHeaderViewHolder).bind(items[position] as KeyValueOverviewSmallModel)
            1 -> (holder as KeyValueIconViewHolder).bind(items[position] as StackedChartModel)
            else -> (holder as BaseViewHolder<*, Any>).bind(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (type) {
            // This header row uses the same holder class as RowAdapter's small rows, but builds it
            // from a SwitchLayoutBinding of two text views on a LinearLayoutCompat root.
            0 -> {
                val view = InflaterUtils.inflaterFor("parent", parent).inflate(R.layout.item_key_value_header, parent, false)
                // missingId tracks the view being checked, so a layout missing only the value text
                // throws naming tv_key_value_header_value after the name was found.
                var missingId = R.id.tv_key_value_header_name
                val text1 = ViewBindings.findChildViewById<View>(view, R.id.tv_key_value_header_name) as AppCompatTextView?
                if (text1 != null) {
                    missingId = R.id.tv_key_value_header_value
                    val text2 = ViewBindings.findChildViewById<View>(view, R.id.tv_key_value_header_value) as AppCompatTextView?
                    if (text2 != null) {
                        val root = view as LinearLayoutCompat
                        val binding = SwitchLayoutBinding(root, text1, text2, 12)
                        return KeyValueHeaderViewHolder(binding)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            1 -> {
                val view = InflaterUtils.inflaterFor("parent", parent).inflate(R.layout.item_stacked_chart_legend, parent, false)
                // The legend row needs the color image first, then the legend name and then the
                // item name, in that order.
                var missingId = R.id.iv_price_stacked_chart_item_color
                val image = ViewBindings.findChildViewById<View>(view, R.id.iv_price_stacked_chart_item_color) as AppCompatImageView?
                if (image != null) {
                    missingId = R.id.tv_stacked_chart_legend_name
                    val text1 = ViewBindings.findChildViewById<View>(view, R.id.tv_stacked_chart_legend_name) as AppCompatTextView?
                    if (text1 != null) {
                        missingId = R.id.tv_price_stacked_chart_item_name
                        val text2 = ViewBindings.findChildViewById<View>(view, R.id.tv_price_stacked_chart_item_name) as AppCompatTextView?
                        if (text2 != null) {
                            val root = view as ConstraintLayout
                            val binding = IconTextRowBinding(root, image, text1, text2, 2)
                            return KeyValueIconViewHolder(binding)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                // This branch inflates with ViewInflater.inflate, and the resulting holder is bound
                // as a BaseViewHolder.
                val view = ViewInflater.inflate(parent, R.layout.item_nft_collection_image, parent, false)
                // The image row's holder is not tied to one model type, so the else branch of
                // onBindViewHolder passes it the raw item.
                var missingId = R.id.iv_nft_collection_image
                val image = ViewBindings.findChildViewById<View>(view, R.id.iv_nft_collection_image) as ShapeableImageView?
                if (image != null) {
                    missingId = R.id.tv_nft_collection_image_count
                    val text = ViewBindings.findChildViewById<View>(view, R.id.tv_nft_collection_image_count) as AppCompatTextView?
                    if (text != null) {
                        val root = view as ConstraintLayout
                        val binding = SwitchLayoutBinding(root, image, text, 13)
                        // Both the header and image rows use SwitchLayoutBinding, here with an
                        // image and a count text instead of two text views.
                        return MultiTypeViewHolder(binding, 7)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }
}
