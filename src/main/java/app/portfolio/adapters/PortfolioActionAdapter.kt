/*
 * RecyclerView adapter that renders each entry of items in the account limits card, and each
 * card's holder gets the two click callbacks given at construction. onCreateViewHolder ignores
 * viewType and finds the action button, the manage portfolios button and the nested rvLimits list.
 * It wraps them in a ScreenLayoutBinding and returns an ItemHolder. onBindViewHolder passes the
 * entry at the position to that holder's bind.
 */
package app.portfolio.adapters

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.DispatchingAction
import app.format.PortfolioHelpers
import app.holders.BaseViewHolder
import app.placeholder.ItemHolder
import app.ui.binding.ScreenLayoutBinding
import ads.CallbackDispatcher
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R

class PortfolioActionAdapter(
    actionClickListener: CallbackDispatcher,
    managePortfolioListener: DispatchingAction
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Passed to each holder this adapter creates, so all cards share the same listeners.
     */
    val actionClickListener: CallbackDispatcher
    val items: ArrayList<Any> = ArrayList<Any>()
    val managePortfolioListener: DispatchingAction

    init {
        this.actionClickListener = actionClickListener
        this.managePortfolioListener = managePortfolioListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = with(PortfolioHelpers) { parent.inflateView(
            R.layout.layout_account_limits_card,
            parent,
            false
        ) }
        // missingId follows the lookup in progress; the first absent child stops the chain, and
        // its resource name goes into the NullPointerException.
        var missingId = R.id.btnAccountLimitAction
        val firstButton = ViewBindings.findChildViewById(view, R.id.btnAccountLimitAction) as AppCompatButton?
        if (firstButton != null) {
            missingId = R.id.btnAccountLimitManagePortfolios
            val secondButton = ViewBindings.findChildViewById(view, R.id.btnAccountLimitManagePortfolios) as AppCompatButton?
            if (secondButton != null) {
                missingId = R.id.rvLimits
                val recyclerView = ViewBindings.findChildViewById(view, R.id.rvLimits) as RecyclerView?
                if (recyclerView != null) {
                    val layout = view as ConstraintLayout
                    val binding = ScreenLayoutBinding(layout, firstButton, secondButton, recyclerView, 16)
                    return ItemHolder(binding, this.actionClickListener, this.managePortfolioListener)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the BaseViewHolder class is checked at runtime, not the item type, so a wrong entry
        // type fails inside bind instead of here.
        @Suppress("UNCHECKED_CAST")
        val itemHolder = holder as BaseViewHolder<*, Any>
        itemHolder.bind(this.items[position])
    }
}
