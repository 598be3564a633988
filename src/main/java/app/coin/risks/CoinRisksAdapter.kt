/*
 * Shows coin risks as a RecyclerView of header, item and footer rows. The view type comes from
 * each entry in items, onCreateViewHolder inflates the matching layout and checks its required
 * children, and onBindViewHolder hands the entry to the holder. The four lambdas are never called
 * here: item rows receive onInfoClick and onRetryClick, and the header receives onTextClick and
 * onInfoIconClick.
 */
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
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.UnderlinedTextView
import eightbitlab.com.blurview.BlurView

class CoinRisksAdapter constructor(
    private val onInfoClick: (Any?) -> Unit,
    private val onTextClick: (Any?) -> Unit,
    private val onRetryClick: () -> Any?,
    private val onInfoIconClick: () -> Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds entries of mixed types. The adapter never changes this list itself; callers replace
     * its contents and must then notify, as CoinRisksCallback does.
     */
    val items = ArrayList<Any>()

    override fun getItemCount() = items.size

    /**
     * Example: a ListItem whose itemType equals CoinRiskViewType.ITEM.type yields that type, a
     * CoinRiskFooterModel yields FOOTER, and any other object maps to HEADER.
     */
    override fun getItemViewType(position: Int) = when (val item = items[position]) {
        is ListItem -> item.itemType
        is CoinRiskFooterModel -> CoinRiskViewType.FOOTER.type
        // the header model carries no item type: it takes the third layout
        else -> CoinRiskViewType.HEADER.type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Relies on every holder created below being a BaseViewHolder that accepts Any; a holder
        // of another class fails with ClassCastException at bind time.
        @Suppress("UNCHECKED_CAST")
        (holder as BaseViewHolder<*, Any>).bind(items[position])
    }

    /**
     * Any view type other than ITEM and FOOTER falls through to the header layout, so a ListItem
     * with an unknown itemType is shown as a header.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            CoinRiskViewType.ITEM.type -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_coin_risk, parent, false)
                // Each lookup fails fast with a NullPointerException naming the missing ID, so a
                // layout that lacks a child breaks at creation rather than at bind.
                val blurView = ViewBindings.findChildViewById<BlurView>(view, R.id.risk_blur)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.risk_blur))
                val iconView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.risk_info_icon)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.risk_info_icon))
                val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.risk_title)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.risk_title))
                val valueView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.risk_detected_text)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.risk_detected_text))
                // The layout root must be a ConstraintLayout, otherwise this cast throws
                // ClassCastException.
                val binding = PageBinding(view as ConstraintLayout, valueView, blurView, titleView, iconView, 23)
                // the byte argument selects the item-row constructor
                MultiItemViewHolder(binding, onInfoClick, onRetryClick, 0.toByte())
            }
            CoinRiskViewType.FOOTER.type -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_coin_risk_footer, parent, false)
                val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.risk_provider_logo)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.risk_provider_logo))
                // The footer holder receives none of the four constructor lambdas.
                MultiTypeViewHolder(ImageViewBinding(view as ConstraintLayout, imageView, 0), 10)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_coin_risk_header, parent, false)
                val linkView = ViewBindings.findChildViewById<UnderlinedTextView>(view, R.id.risk_learn_more)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.risk_learn_more))
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.risk_score_bar)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.risk_score_bar))
                // required by the layout but not passed to the holder
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.risk_score_label)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.risk_score_label))
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.risk_score_scale)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.risk_score_scale))
                val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.risk_market_endorsed)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.risk_market_endorsed))
                val valueView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.risk_score_value)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.risk_score_value))
                // This is the same PageBinding class as the item row, but here the link view and
                // the progress bar take the slots that the blur view and the icon fill there.
                val binding = PageBinding(view as ConstraintLayout, valueView, linkView, titleView, progressBar, 24)
                // It is called without the byte argument, so a different constructor from the item
                // row's is used.
                MultiItemViewHolder(binding, onTextClick, onInfoIconClick)
            }
        }
}
