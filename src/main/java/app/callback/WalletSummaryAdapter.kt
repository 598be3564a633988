/*
 * Shows TrendingWalletDTO entries in a RecyclerView, drawn from the public items list, with one
 * NewHomeObserver shared by every holder. Creating a holder inflates the portfolio row and
 * requires four child views in order. It wraps them in a SwipeItemBinding and a
 * MultiTypeViewHolder. Binding hands the DTO at the position to the holder.
 */
package app.callback

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder
import app.portfolio.flow.NewHomeObserver
import app.ui.binding.SwipeItemBinding
import com.fenmetix.crypto.R
import views.ViewInflater
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import androidx.viewbinding.ViewBindings

class WalletSummaryAdapter(
    private val onItemClick: NewHomeObserver
) : RecyclerView.Adapter<BaseViewHolder<*, Any>>() {

    /**
     * Changes to this list are not announced to the RecyclerView here, so callers must notify the
     * adapter after changing it.
     */
    val items = ArrayList<TrendingWalletDTO>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*, Any> {
        val view = ViewInflater.inflate(parent, R.layout.item_new_home_notable_portfolio, parent, false)
        // id of the child view looked up last, reported when it is missing
        var missingId = R.id.image_notable_portfolio
        // As in TrendingWalletAdapter, missingId is advanced before each lookup, so the thrown
        // message names the first child that is absent. The container id is the same one that
        // adapter's layout uses.
        val imageView = ViewBindings.findChildViewById(view, R.id.image_notable_portfolio) as AppCompatImageView?
        if (imageView != null) {
            missingId = R.id.layout_trending_wallet_icon
            val container = ViewBindings.findChildViewById(view, R.id.layout_trending_wallet_icon) as ConstraintLayout?
            if (container != null) {
                missingId = R.id.label_notable_portfolio_title
                val textView = ViewBindings.findChildViewById(view, R.id.label_notable_portfolio_title) as AppCompatTextView?
                if (textView != null) {
                    missingId = R.id.label_notable_portfolio_profit
                    val profitView = ViewBindings.findChildViewById(view, R.id.label_notable_portfolio_profit) as ProfitLossTextView?
                    if (profitView != null) {
                        val root = view as LinearLayoutCompat
                        val binding = SwipeItemBinding(root, imageView, container, textView, profitView)
                        return MultiTypeViewHolder(binding, onItemClick)
                    }
                }
            }
        }
        // getResourceName turns the id into its package:type/name form for the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<*, Any>,
        position: Int
    ) {
        @Suppress("UNCHECKED_CAST")
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size
}
