package com.fenmetix.crypto.portfolio.edit.parent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

/**
 * Written from its callers (the first commit's LazyAction kind 13 builds it with EditParentSubsCallback kind 1;
 * EditParentSubsCallback kind 0 fills [items]; portfolio_insights_tx_goals session 23): the parent's sub-portfolios,
 * each row its name, worth and (when shown) address, as the first commit's MultiTypeViewHolder2 kind 20 binds them; a
 * tapped row goes to [onClick] (ClickRouter kind 10: the sub-portfolio opens in the edit screen).
 */
class EditParentSubsAdapter(private val onClick: (PortfolioModel) -> Unit) :
    RecyclerView.Adapter<EditParentSubsAdapter.Holder>() {

    val items = ArrayList<EditSubPortfolioModel>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
        val detail: TextView = view.findViewById(android.R.id.text2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.portfolioModel.name
        holder.detail.text = if (item.showAddress && item.portfolioModel.formattedWalletAddress != null)
            item.formattedPrice + "  " + item.portfolioModel.formattedWalletAddress else item.formattedPrice
        holder.itemView.setOnClickListener { onClick(item.portfolioModel) }
    }
}
