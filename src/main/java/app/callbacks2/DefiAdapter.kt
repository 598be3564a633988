/*
 * One ListAdapter class serves five list item kinds. The kind is fixed for the whole adapter by
 * the constructor's viewType, not chosen per item, so every row in one instance uses the same
 * layout and holder. onCreateViewHolder inflates that kind's layout, checks that each required
 * child exists in order, and wraps the found views in a binding owned by a kind-specific holder.
 * onBindViewHolder casts the item from getItem to that kind's model and fills the binding's views.
 * For kind 3 only, a payload-aware bind applies partial updates that carry a quote amount in a
 * Bundle, switching between a shimmer placeholder and the real content.
 */
package app.callbacks2

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.ContractAddress
import com.fenmetix.crypto.models_kt.EarnDepositEstimatedAllocation
import com.fenmetix.crypto.models_kt.UnderlyingToken
import com.fenmetix.crypto.portfolio.defi.TitleValueTextViewGroup
import com.facebook.shimmer.ShimmerFrameLayout
import app.ui.binding.ScreenBinding
import app.ui.binding.PageBinding
import app.ui.binding.TwoTextBinding
import app.holders.NumberFormats
import app.holders.NumberFormats.formatDecimalDefault
import app.ui.common.CurrencyFormatter
import app.image.ImageLoader
import app.home.card.CardHolder
import app.earn.model.TopPoolViewHolder
import app.ui.list.EstimatedAllocationViewHolder
import earn.EarnProtocolTopPool
import app.dispatch2.ClickHandler
import clicks.InvestmentViewHolder
import java.math.BigDecimal

// viewType selects which item layout this adapter instance creates and binds.
class DefiAdapter(diffUtilCallback: DiffUtil.ItemCallback<Any>, val viewType: Int) :
        ListAdapter<Any, RecyclerView.ViewHolder>(diffUtilCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The per-item viewType argument is ignored, and only the adapter's own viewType decides
        // the layout.
        when (this.viewType) {
            0 -> {
                // Inflating against parent with attachToRoot false gives the row layout parameters
                // from the RecyclerView while leaving the RecyclerView to attach the view itself.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pool_asset, parent, false)
                // As in each branch, missingId tracks the id about to be looked up, so a null
                // result reports the first absent view by name.
                var missingId = R.id.iv_pool_asset_coin
                val coinIconView = ViewBindings.findChildViewById<View>(view, R.id.iv_pool_asset_coin) as ImageView?
                if (coinIconView != null) {
                    missingId = R.id.iv_pool_asset_arrow
                    val nextIconView = ViewBindings.findChildViewById<View>(view, R.id.iv_pool_asset_arrow) as ImageView?
                    if (nextIconView != null) {
                        missingId = R.id.tv_pool_asset_symbol
                        val symbolView = ViewBindings.findChildViewById<View>(view, R.id.tv_pool_asset_symbol) as TextView?
                        if (symbolView != null) {
                            missingId = R.id.tv_pool_asset_share
                            val shareView = ViewBindings.findChildViewById<View>(view, R.id.tv_pool_asset_share) as TextView?
                            if (shareView != null) {
                                // The root ConstraintLayout fills two slots of ScreenBinding,
                                // first as the binding root and then again alongside the four
                                // child views.
                                val rootLayout = view as ConstraintLayout
                                return PoolAssetViewHolder(
                                        ScreenBinding(rootLayout, coinIconView, nextIconView, symbolView, shareView, rootLayout, 8)
                                )
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contract_address, parent, false)
                // The guideline is checked only for presence and is not passed to the binding.
                var missingId = R.id.guideline_contract_address
                if ((ViewBindings.findChildViewById<View>(view, R.id.guideline_contract_address) as Guideline?) != null) {
                    missingId = R.id.iv_contract_address_icon
                    val contractIconView = ViewBindings.findChildViewById<View>(view, R.id.iv_contract_address_icon) as ImageView?
                    if (contractIconView != null) {
                        missingId = R.id.iv_contract_address_copy
                        val actionIconView = ViewBindings.findChildViewById<View>(view, R.id.iv_contract_address_copy) as ImageView?
                        if (actionIconView != null) {
                            missingId = R.id.tv_contract_address
                            val addressTextView = ViewBindings.findChildViewById<View>(view, R.id.tv_contract_address) as TextView?
                            if (addressTextView != null) {
                                // The view found here becomes the binding's fourth slot, which
                                // receives the contract name during bind.
                                missingId = R.id.tv_pool_asset_symbol
                                val nameTextView = ViewBindings.findChildViewById<View>(view, R.id.tv_pool_asset_symbol) as TextView?
                                if (nameTextView != null) {
                                    return CardHolder(
                                            PageBinding(view as ConstraintLayout, contractIconView, actionIconView, addressTextView, nameTextView, 11)
                                    )
                                }
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_defi_investment_asset, parent, false)
                var missingId = R.id.iv_investment_asset_logo
                // The logo must be an AppCompatImageView, and the next two lookups must return
                // TitleValueTextViewGroup instances.
                val iconView = ViewBindings.findChildViewById<View>(view, R.id.iv_investment_asset_logo) as AppCompatImageView?
                if (iconView != null) {
                    missingId = R.id.view_investment_asset_symbol
                    val primaryGroup = ViewBindings.findChildViewById<View>(view, R.id.view_investment_asset_symbol) as TitleValueTextViewGroup?
                    if (primaryGroup != null) {
                        missingId = R.id.view_investment_asset_title
                        val secondaryGroup = ViewBindings.findChildViewById<View>(view, R.id.view_investment_asset_title) as TitleValueTextViewGroup?
                        if (secondaryGroup != null) {
                            missingId = R.id.view_investment_asset_divider
                            // The divider can be any View type; it only has to exist.
                            val dividerView = ViewBindings.findChildViewById<View>(view, R.id.view_investment_asset_divider)
                            if (dividerView != null) {
                                return InvestmentViewHolder(
                                        PageBinding(view as ConstraintLayout, iconView, primaryGroup, secondaryGroup, dividerView, 22)
                                )
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_earn_estimated_allocation, parent, false)
                var missingId = R.id.iv_estimated_allocation_icon
                val assetImageView = ViewBindings.findChildViewById<View>(view, R.id.iv_estimated_allocation_icon) as ImageView?
                if (assetImageView != null) {
                    missingId = R.id.tv_estimated_allocation_symbol
                    val assetSymbolView = ViewBindings.findChildViewById<View>(view, R.id.tv_estimated_allocation_symbol) as TextView?
                    if (assetSymbolView != null) {
                        missingId = R.id.tv_estimated_allocation_amount
                        val assetValueView = ViewBindings.findChildViewById<View>(view, R.id.tv_estimated_allocation_amount) as TextView?
                        if (assetValueView != null) {
                            missingId = R.id.shimmer_estimated_allocation
                            // The shimmer becomes the fourth slot, which the payload bind shows
                            // while a quote is still loading.
                            val shimmerLayout = ViewBindings.findChildViewById<View>(view, R.id.shimmer_estimated_allocation) as ShimmerFrameLayout?
                            if (shimmerLayout != null) {
                                return EstimatedAllocationViewHolder(
                                        PageBinding(view as ConstraintLayout, assetImageView, assetSymbolView, assetValueView, shimmerLayout, 12)
                                )
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            else -> {
                // Every adapter viewType other than 0 to 3 lands here and builds a
                // TopPoolViewHolder from this layout.
                val view = LayoutInflater.from(parent.context).inflate(2131558833, parent, false)
                var missingId = 2131365082
                // This first text view is required but is not kept in the TwoTextBinding.
                if ((ViewBindings.findChildViewById<View>(view, 2131365082) as TextView?) != null) {
                    missingId = 2131365083
                    val titleTextView = ViewBindings.findChildViewById<View>(view, 2131365083) as TextView?
                    if (titleTextView != null) {
                        missingId = 2131365084
                        val poolImageView = ViewBindings.findChildViewById<View>(view, 2131365084) as ImageView?
                        if (poolImageView != null) {
                            missingId = 2131365085
                            val valueTextView = ViewBindings.findChildViewById<View>(view, 2131365085) as TextView?
                            if (valueTextView != null) {
                                return TopPoolViewHolder(
                                        TwoTextBinding(view as ConstraintLayout, titleTextView, poolImageView, valueTextView)
                                )
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        }
    }

    /**
     * Only kind 3 handles payloads itself. For every other kind, the super call forwards to the
     * two-argument onBindViewHolder, so payloads there always cause a full rebind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        when (viewType) {
            3 -> {
                val vh = holder as EstimatedAllocationViewHolder
                if (payloads.isEmpty()) {
                    // An empty payload list means a full rebind, which the super call routes to
                    // the two-argument overload below.
                    super.onBindViewHolder(vh, position, payloads)
                } else {
                    // Partial update carrying only the quoted amount
                    val bundle = payloads.lastOrNull { it is Bundle } as? Bundle
                    bundle?.let { b ->
                        val amount = b.getDouble("QUOTE_AMOUNT")
                        with(vh.binding) {
                            (firstView as ImageView).visibility = View.GONE
                            val symbolView = secondView as TextView
                            symbolView.visibility = View.GONE
                            val amountView = thirdView as TextView
                            amountView.visibility = View.GONE
                            val shimmerLayout = fourthView as ShimmerFrameLayout
                            shimmerLayout.visibility = View.VISIBLE
                            shimmerLayout.startShimmer()
                            // A negative amount means the quote is still loading, so the shimmer
                            // stays in place of the amount. For example, 1.5 is formatted through
                            // BigDecimal("1.5"), which avoids the binary expansion that
                            // BigDecimal(1.5) would give for values such as 0.1.
                            if (amount >= 0) {
                                amountView.text = " • ${BigDecimal(amount.toString()).formatDecimalDefault()}"
                                // Once an amount is known, the shimmer stops and the row shows
                                // icon, symbol and amount again.
                                shimmerLayout.visibility = View.GONE
                                shimmerLayout.stopShimmer()

                                // These three calls undo the hiding done at the start of this
                                // block.
                                firstView.visibility = View.VISIBLE
                                symbolView.visibility = View.VISIBLE
                                amountView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Full bind for each kind, casting the holder and the item to the types that kind's
     * onCreateViewHolder and model use. A wrong item type fails with a ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val holder = holder as PoolAssetViewHolder
                // The holder keeps the token it was last bound to, and a null item stores null.
                holder.token = getItem(position) as UnderlyingToken?
                with(holder.binding) {
                    // A missing token or share shows as the formatted number 0.0.
                    val invested = holder.token?.share ?: 0.0
                    (leftView as TextView).text = CurrencyFormatter.formatNumber(invested)
                    val coin = holder.token?.coin
                    // bodyView serves as the trailing icon, shown only when a coin is present.
                    val trailingIconView = bodyView as ImageView
                    // Without a coin, the symbol and icon are cleared and the trailing icon is
                    // hidden.
                    if (coin != null) {
                        (footerView as TextView).text = coin.symbol
                        // The coin's icon is loaded into headerView, and the symbol goes into
                        // footerView.
                        Coin.loadIconInto(coin, headerView as ImageView)
                        trailingIconView.setVisibility(View.VISIBLE)
                    } else {
                        (footerView as TextView).text = ""
                        (headerView as ImageView).setImageDrawable(null)
                        trailingIconView.visibility = View.GONE
                    }
                }
            }
            // A null item skips the whole block, leaving whatever a recycled row last displayed.
            1 -> {
                val holder = holder as CardHolder
                (getItem(position) as ContractAddress?)?.let { address ->
                    with(holder.binding) {
                        // A null or empty icon clears the image instead of loading it, so a
                        // recycled row shows no stale icon.
                        if (address.icon.isNullOrEmpty()) {
                            (firstView as ImageView).setImageDrawable(null)
                        } else {
                            ImageLoader.loadImage(address.icon, firstView as ImageView)
                        }
                        (secondView as ImageView).setOnClickListener(
                                ClickHandler(
                                        address,
                                        5
                                )
                        )

                        (thirdView as TextView).text = address.address
                        (fourthView as TextView).text = address.name
                    }
                }
            }
            2 -> {
                val holder = holder as InvestmentViewHolder
                // The raw item is handed to the holder, which does its own casting and binding.
                holder.bind(getItem(position))
            }
            3 -> {
                val holder = holder as EstimatedAllocationViewHolder
                // This cast is non-null, so a null item throws here instead of being skipped.
                val item = getItem(position) as EarnDepositEstimatedAllocation
                // When shareAmount is null, the amount view shows only the separator " • ". For
                // example, 2.0 is formatted through BigDecimal("2.0") after the same separator.
                ImageLoader.loadImage(item.icon, holder.binding.firstView as ImageView)
                (holder.binding.secondView as TextView).text = item.symbol
                (holder.binding.thirdView as TextView).text = " • ${item.shareAmount?.let {
                    BigDecimal(it.toString()).formatDecimalDefault()
                } ?: ""}"
            }
            else -> {
                // As with contract addresses, a null item leaves the recycled row unchanged.
                val holder = holder as TopPoolViewHolder
                (getItem(position) as EarnProtocolTopPool?)?.let { item ->
                    ImageLoader.loadImage(item.logo, holder.binding.iconView)
                    // The pool name goes into primaryText, and the formatted APY goes into
                    // secondaryText.
                    holder.binding.primaryText.text = item.name
                    // %s uses the value's string form and %% adds a literal percent sign, so an
                    // apy of 4.2 shows as "4.2%".
                    holder.binding.secondaryText.text =
                            String.format("%s%%", item.apy)
                }
            }
        }
    }
}
