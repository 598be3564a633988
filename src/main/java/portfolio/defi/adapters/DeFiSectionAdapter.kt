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
import com.fenmetix.crypto.portfolio.defi.TitleValueTextViewGroup
import app.ui.binding.CoinCardBinding
import androidx.viewbinding.ViewBindings
import defi.totalvalue.DeFiSectionListener
import defi.totalvalue.DeFiSectionListener as ItemHandler

/**
 * Adapter for DeFi sections, each shown as an investment card or a protocol row. It takes two
 * listeners, one for item clicks and one for actions, and passes both to protocol holders.
 */
class DeFiSectionAdapter(
    clickHandler: DeFiSectionListener,
    actionHandler: DeFiSectionListener
) : ListAdapter<ListItem, RecyclerView.ViewHolder>(MultiTypeDiffCallback(4) as DiffUtil.ItemCallback<ListItem>) {

    /**
     * Both handlers are stored as ItemHandler and cast back to DeFiSectionListener when protocol
     * holders are built. The cast always holds, because the constructor only accepts
     * DeFiSectionListener.
     */
    val clickHandler: ItemHandler = clickHandler
    val actionHandler: ItemHandler = actionHandler

    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // One inflater is shared across branches. Every layout is inflated with attachToRoot
        // false, so RecyclerView attaches the view itself.
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            DeFiSectionType.INVESTMENT.type -> {
                val view = inflater.inflate(2131559022, parent, false)
                // Id reported when a required child view is missing
                var missingId = 2131364607
                // This nested RecyclerView is handed to the binding. Whatever adapter it ends up
                // with is set outside this class.
                val recyclerView = ViewBindings.findChildViewById<View>(view, 2131364607) as RecyclerView?
                if (recyclerView != null) {
                    missingId = 2131365426
                    val firstText = ViewBindings.findChildViewById<View>(view, 2131365426) as AppCompatTextView?
                    if (firstText != null) {
                        missingId = 2131365427
                        val secondText = ViewBindings.findChildViewById<View>(view, 2131365427) as AppCompatTextView?
                        if (secondText != null) {
                            missingId = 2131365960
                            val firstGroup = ViewBindings.findChildViewById<View>(view, 2131365960) as TitleValueTextViewGroup?
                            if (firstGroup != null) {
                                missingId = 2131365961
                                val secondGroup = ViewBindings.findChildViewById<View>(view, 2131365961) as TitleValueTextViewGroup?
                                if (secondGroup != null) {
                                    missingId = 2131365962
                                    val thirdGroup = ViewBindings.findChildViewById<View>(view, 2131365962) as TitleValueTextViewGroup?
                                    if (thirdGroup != null) {
                                        missingId = 2131365963
                                        val fourthGroup = ViewBindings.findChildViewById<View>(view, 2131365963) as TitleValueTextViewGroup?
                                        if (fourthGroup != null) {
                                            missingId = 2131365964
                                            val fifthGroup = ViewBindings.findChildViewById<View>(view, 2131365964) as TitleValueTextViewGroup?
                                            if (fifthGroup != null) {
                                                missingId = 2131365965
                                                val sixthGroup = ViewBindings.findChildViewById<View>(view, 2131365965) as TitleValueTextViewGroup?
                                                if (sixthGroup != null) {
                                                    missingId = 2131365997
                                                    val seventhGroup =
                                                        ViewBindings.findChildViewById<View>(view, 2131365997) as TitleValueTextViewGroup?
                                                    if (seventhGroup != null) {
                                                        missingId = 2131366012
                                                        val bottomView: View? = ViewBindings.findChildViewById<View>(view, 2131366012)
                                                        if (bottomView != null) {
                                                            // The root is expected to be a LinearLayout. A
                                                            // different root type throws ClassCastException
                                                            // rather than the missing-view error.
                                                            val binding = DeFiInvestmentBinding(
                                                                view as LinearLayout, recyclerView, firstText,
                                                                secondText, firstGroup, secondGroup, thirdGroup,
                                                                fourthGroup, fifthGroup, sixthGroup, seventhGroup,
                                                                bottomView
                                                            )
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
                // Reached only when a lookup above returned null. Creation fails outright so that
                // no holder with null children is ever built.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            DeFiSectionType.PROTOCOL.type -> {
                val view = inflater.inflate(2131559082, parent, false)
                // All seven children of the protocol row are required and are passed on, in lookup
                // order, into CoinCardBinding with a ConstraintLayout root.
                var missingId = 2131363486
                val firstIcon = ViewBindings.findChildViewById<View>(view, 2131363486) as AppCompatImageView?
                if (firstIcon != null) {
                    missingId = 2131363487
                    val secondIcon = ViewBindings.findChildViewById<View>(view, 2131363487) as AppCompatImageView?
                    if (secondIcon != null) {
                        missingId = 2131363488
                        val thirdIcon = ViewBindings.findChildViewById<View>(view, 2131363488) as AppCompatImageView?
                        if (thirdIcon != null) {
                            missingId = 2131363489
                            val fourthIcon = ViewBindings.findChildViewById<View>(view, 2131363489) as AppCompatImageView?
                            if (fourthIcon != null) {
                                missingId = 2131365716
                                val firstText = ViewBindings.findChildViewById<View>(view, 2131365716) as AppCompatTextView?
                                if (firstText != null) {
                                    missingId = 2131365717
                                    val secondText = ViewBindings.findChildViewById<View>(view, 2131365717) as AppCompatTextView?
                                    if (secondText != null) {
                                        missingId = 2131365718
                                        val thirdText = ViewBindings.findChildViewById<View>(view, 2131365718) as AppCompatTextView?
                                        if (thirdText != null) {
                                            val binding = CoinCardBinding(
                                                view as ConstraintLayout, firstIcon, secondIcon, thirdIcon,
                                                fourthIcon, firstText, secondText, thirdText, 1
                                            )
                                            return MultiItemViewHolder(
                                                binding,
                                                clickHandler as DeFiSectionListener,
                                                actionHandler as DeFiSectionListener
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
     * All holders created here are assumed to be BaseViewHolder subclasses. Each one binds the raw
     * ListItem and does its own cast to the concrete model.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<*, Any>).bind(getItem(position))
    }
}
