package app.coin.risks

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.analytics.ListItem
import app.holders.BaseViewHolder
import app.holdings.CoinRiskViewType
import app.holdings.CoinRiskFooterModel
import app.placeholder.MultiItemViewHolder
import app.placeholder.MultiTypeViewHolder
import app.ui.binding.ImageViewBinding
import app.ui.binding.PageBinding
import com.fenmetix.crypto.util.UnderlinedTextView
import eightbitlab.com.blurview.BlurView

/**
 * Adapter for the coin risks list; the info and text callbacks receive a click payload, while
 * retry and info-icon callbacks take none.
 */
class CoinRisksAdapter constructor(
    private val onInfoClick: (Any?) -> Unit,
    private val onTextClick: (Any?) -> Unit,
    private val onRetryClick: () -> Any?,
    private val onInfoIconClick: () -> Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable; the owner replaces the contents and then calls notifyDataSetChanged
     * itself.
     */
    val items = ArrayList<Any>()

    override fun getItemCount() = items.size

    /**
     * Each item's itemType picks which layout onCreateViewHolder inflates.
     */
    override fun getItemViewType(position: Int) = when (val item = items[position]) {
        is ListItem -> item.itemType
        is CoinRiskFooterModel -> CoinRiskViewType.FOOTER.type
        // the header model carries no item type: it takes the third layout
        else -> CoinRiskViewType.HEADER.type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        (holder as BaseViewHolder<*, Any>).bind(items[position])
    }

    /**
     * Any view type other than ITEM or FOOTER gets the third layout, so new types fall through to
     * it silently.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            CoinRiskViewType.ITEM.type -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558988, parent, false)
                // Each lookup throws with the resource name if the inflated layout lacks that
                // child, so a layout edit fails at creation time instead of at bind time.
                val blurView = ViewBindings.findChildViewById<BlurView>(view, 2131362169)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362169))
                val iconView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363235)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363235))
                val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365242)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131365242))
                val valueView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365243)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131365243))
                // The trailing 23 and 24 pass through to PageBinding unchanged, and the two
                // branches give it different view kinds.
                val binding = PageBinding(view as ConstraintLayout, valueView, blurView, titleView, iconView, 23)
                // the byte argument selects the item-row constructor
                MultiItemViewHolder(binding, onInfoClick, onRetryClick, 0.toByte())
            }
            CoinRiskViewType.FOOTER.type -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558989, parent, false)
                val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363234)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363234))
                MultiTypeViewHolder(ImageViewBinding(view as ConstraintLayout, imageView, 0), 10)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558990, parent, false)
                val linkView = ViewBindings.findChildViewById<UnderlinedTextView>(view, 2131363236)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363236))
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131364428)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364428))
                // required by the layout but not passed to the holder
                ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365240)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131365240))
                ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365241)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131365241))
                val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365246)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131365246))
                val valueView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365715)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131365715))
                val binding = PageBinding(view as ConstraintLayout, valueView, linkView, titleView, progressBar, 24)
                // Uses the text callback and the info-icon action, not the info and retry ones
                // from the ITEM branch.
                MultiItemViewHolder(binding, onTextClick, onInfoIconClick)
            }
        }
}
