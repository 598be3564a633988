package Sc

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.placeholder.MultiTypeViewHolder
import app.ui.binding.SwipeItemBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.widgets.ProfitLossTextView

/**
 * The new home's notable portfolios (missing from the first commit; written from its callers: the first commit's
 * NewHomeActionProvider makes it with the row click, NewHomeEventHandler kind 26 fills [items]). Each row is the
 * first commit's MultiTypeViewHolder view type 12 (icon, title, profit/loss); a tap (UiActionHandler 0) hands the row's portfolio token
 * to [onPortfolioClick] (NewHomeObserver kind 0 opens the shared portfolio).
 */
class WalletSummaryAdapter(private val onPortfolioClick: app.portfolio.flow.NewHomeObserver) : RecyclerView.Adapter<MultiTypeViewHolder>() {

    val items = ArrayList<Any>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiTypeViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_new_home_notable_portfolio, parent, false)
        val row = root.findViewById<ConstraintLayout>(R.id.layout_notable_portfolio)
        val binding = SwipeItemBinding(
            root as LinearLayoutCompat,
            root.findViewById<AppCompatImageView>(R.id.image_notable_portfolio),
            row,
            root.findViewById<AppCompatTextView>(R.id.label_notable_portfolio_title),
            root.findViewById<ProfitLossTextView>(R.id.label_notable_portfolio_profit),
        )
        return MultiTypeViewHolder(binding, onPortfolioClick)
    }

    override fun onBindViewHolder(holder: MultiTypeViewHolder, position: Int) = holder.bind(items[position])
}
