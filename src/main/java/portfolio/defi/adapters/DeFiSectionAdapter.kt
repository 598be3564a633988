/*
 * Builds the section rows of a DeFi list: an investment block and a protocol header, selected by
 * each ListItem's itemType through DeFiSectionType. onCreateViewHolder inflates the layout for the
 * type, confirms every required child in a fixed order and packs them into a binding for the
 * holder. A missing child or an unknown type ends in an exception rather than a partial row. The
 * two listeners given at construction go only to the protocol holder; the investment holder is
 * built without them. Binding is generic: each holder receives its item through
 * BaseViewHolder.bind, so pairing a holder with its model is left to the holder classes.
 */
package portfolio.defi.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ListItem
import app.callbacks2.MultiTypeDiffCallback
import app.defi.DeFiSectionType
import app.holders.BaseViewHolder
import app.placeholder.MultiItemViewHolder
import app.placeholder.MultiTypeViewHolder2
import android.widget.LinearLayout
import app.ui.binding.DeFiInvestmentBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.defi.TitleValueTextViewGroup
import app.ui.binding.CoinCardBinding
import androidx.viewbinding.ViewBindings
import defi.totalvalue.DeFiSectionListener
import defi.totalvalue.DeFiSectionListener as ItemHandler

/**
 * Both constructor arguments share the DeFiSectionListener type, so their order matters. They are
 * passed by position to MultiItemViewHolder, click handler first and action handler second.
 */
class DeFiSectionAdapter(
    clickHandler: DeFiSectionListener,
    actionHandler: DeFiSectionListener
) : ListAdapter<ListItem, RecyclerView.ViewHolder>(MultiTypeDiffCallback(4) as DiffUtil.ItemCallback<ListItem>) {

    /**
     * Exposed under the ItemHandler alias, which names the same DeFiSectionListener type, so no
     * conversion happens here.
     */
    val clickHandler: ItemHandler = clickHandler
    val actionHandler: ItemHandler = actionHandler

    /**
     * The item's itemType is returned as the view type. Only DeFiSectionType's INVESTMENT and
     * PROTOCOL values can be created; any other value reaches the IllegalArgumentException branch.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // One inflater from the parent's context serves both branches. Inflating with attachToRoot
        // false lets RecyclerView attach the row itself while the parent still supplies layout
        // params.
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            DeFiSectionType.INVESTMENT.type -> {
                val view = inflater.inflate(R.layout.list_item_defi_investment, parent, false)
                // Id reported when a required child view is missing
                var missingId = R.id.rv_investment_protocol_details
                // Eleven children are checked in nesting order, each id stored just before its
                // search. If, say, the recycler and both texts exist but the daily-unlock group
                // does not, missingId still holds that group's id when the branch falls to the
                // throw.
                val recyclerView = ViewBindings.findChildViewById<View>(view, R.id.rv_investment_protocol_details) as RecyclerView?
                if (recyclerView != null) {
                    missingId = R.id.tv_investment_description_protocol_details
                    val firstText = ViewBindings.findChildViewById<View>(view, R.id.tv_investment_description_protocol_details) as AppCompatTextView?
                    if (firstText != null) {
                        missingId = R.id.tv_investment_title_protocol_details
                        val secondText = ViewBindings.findChildViewById<View>(view, R.id.tv_investment_title_protocol_details) as AppCompatTextView?
                        if (secondText != null) {
                            missingId = R.id.view_investment_daily_unlock_amount_protocol_details
                            // The lookup returns a View that is narrowed with a nullable cast. A
                            // missing view yields null and leads to the throw below, while a view
                            // of another class throws ClassCastException here instead.
                            val firstGroup = ViewBindings.findChildViewById<View>(view, R.id.view_investment_daily_unlock_amount_protocol_details) as TitleValueTextViewGroup?
                            if (firstGroup != null) {
                                missingId = R.id.view_investment_debt_ratio_protocol_details
                                val secondGroup = ViewBindings.findChildViewById<View>(view, R.id.view_investment_debt_ratio_protocol_details) as TitleValueTextViewGroup?
                                if (secondGroup != null) {
                                    missingId = R.id.view_investment_end_time_protocol_details
                                    val thirdGroup = ViewBindings.findChildViewById<View>(view, R.id.view_investment_end_time_protocol_details) as TitleValueTextViewGroup?
                                    if (thirdGroup != null) {
                                        missingId = R.id.view_investment_expired_time_protocol_details
                                        val fourthGroup = ViewBindings.findChildViewById<View>(view, R.id.view_investment_expired_time_protocol_details) as TitleValueTextViewGroup?
                                        if (fourthGroup != null) {
                                            missingId = R.id.view_investment_health_rate_protocol_details
                                            val fifthGroup = ViewBindings.findChildViewById<View>(view, R.id.view_investment_health_rate_protocol_details) as TitleValueTextViewGroup?
                                            if (fifthGroup != null) {
                                                missingId = R.id.view_investment_unlock_time_protocol_details
                                                val sixthGroup = ViewBindings.findChildViewById<View>(view, R.id.view_investment_unlock_time_protocol_details) as TitleValueTextViewGroup?
                                                if (sixthGroup != null) {
                                                    missingId = R.id.view_symbols_protocol_details
                                                    val seventhGroup =
                                                        ViewBindings.findChildViewById<View>(view, R.id.view_symbols_protocol_details) as TitleValueTextViewGroup?
                                                    if (seventhGroup != null) {
                                                        missingId = R.id.view_unlock_time_divider
                                                        val bottomView: View? = ViewBindings.findChildViewById<View>(view, R.id.view_unlock_time_divider)
                                                        if (bottomView != null) {
                                                            // The root is cast to LinearLayout, so the layout's
                                                            // top element must be one. All eleven children go
                                                            // into the binding in the order its constructor
                                                            // expects.
                                                            val binding = DeFiInvestmentBinding(
                                                                view as LinearLayout, recyclerView, firstText,
                                                                secondText, firstGroup, secondGroup, thirdGroup,
                                                                fourthGroup, fifthGroup, sixthGroup, seventhGroup,
                                                                bottomView
                                                            )
                                                            // The investment holder receives no handler, so rows
                                                            // of this type cannot report through clickHandler or
                                                            // actionHandler from this adapter.
                                                            return MultiTypeViewHolder2(binding)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Every failed check in the chain lands here, and the message carries the resource
                // name of the first missing id.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            DeFiSectionType.PROTOCOL.type -> {
                val view = inflater.inflate(R.layout.list_item_defi_protocol, parent, false)
                // The protocol row requires seven children, four images then three texts, searched
                // in the same record-then-search order so the first absent one is reported.
                var missingId = R.id.iv_protocol_copy_address
                val firstIcon = ViewBindings.findChildViewById<View>(view, R.id.iv_protocol_copy_address) as AppCompatImageView?
                if (firstIcon != null) {
                    missingId = R.id.iv_protocol_logo
                    val secondIcon = ViewBindings.findChildViewById<View>(view, R.id.iv_protocol_logo) as AppCompatImageView?
                    if (secondIcon != null) {
                        missingId = R.id.iv_protocol_blockchain
                        val thirdIcon = ViewBindings.findChildViewById<View>(view, R.id.iv_protocol_blockchain) as AppCompatImageView?
                        if (thirdIcon != null) {
                            missingId = R.id.iv_protocol_portfolio_logo
                            val fourthIcon = ViewBindings.findChildViewById<View>(view, R.id.iv_protocol_portfolio_logo) as AppCompatImageView?
                            if (fourthIcon != null) {
                                missingId = R.id.tv_protocol_name
                                val firstText = ViewBindings.findChildViewById<View>(view, R.id.tv_protocol_name) as AppCompatTextView?
                                if (firstText != null) {
                                    missingId = R.id.tv_protocol_portfolio_name
                                    val secondText = ViewBindings.findChildViewById<View>(view, R.id.tv_protocol_portfolio_name) as AppCompatTextView?
                                    if (secondText != null) {
                                        missingId = R.id.tv_protocol_url
                                        val thirdText = ViewBindings.findChildViewById<View>(view, R.id.tv_protocol_url) as AppCompatTextView?
                                        if (thirdText != null) {
                                            // This root is a ConstraintLayout, unlike the
                                            // investment row's LinearLayout, so each root cast
                                            // must match its own layout.
                                            val binding = CoinCardBinding(
                                                view as ConstraintLayout, firstIcon, secondIcon, thirdIcon,
                                                fourthIcon, firstText, secondText, thirdText, 1
                                            )
                                            // Both listeners are handed over as given, click
                                            // handler first and action handler second.
                                            return MultiItemViewHolder(
                                                binding,
                                                clickHandler,
                                                actionHandler
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            else -> throw IllegalArgumentException("Provided type is not supported")
        }
    }

    /**
     * Every holder type shares one path: the holder is cast to BaseViewHolder and given the raw
     * item. The Any type argument is erased at runtime, so only the BaseViewHolder class is
     * checked here. An item of the wrong model class would fail inside the holder's bind, not at
     * this cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<*, Any>).bind(getItem(position))
    }
}
