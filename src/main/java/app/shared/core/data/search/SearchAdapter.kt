package app.shared.core.data.search

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.models_kt.PortfolioItem

/** The coins of a portfolio to choose from: one row each (symbol and name); a tap hands the coin on. */
class SearchAdapter(private val items: List<PortfolioItem>, private val onClick: (PortfolioItem) -> Unit) :
    RecyclerView.Adapter<SearchAdapter.Holder>() {

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        setPadding(32, 32, 32, 32)
        textSize = 16f
    })

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.view.text = "${item.coinSymbol}  ${item.coinName}"
        holder.view.setOnClickListener { onClick(item) }
    }
}
