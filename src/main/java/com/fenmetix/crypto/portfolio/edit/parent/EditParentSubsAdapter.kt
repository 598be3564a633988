package com.fenmetix.crypto.portfolio.edit.parent

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.placeholder.MultiTypeViewHolder2
import app.subportfolio.SubPortfolioClickListener
import app.ui.binding.PageBinding
import com.fenmetix.crypto.R

/**
 * The parent's sub-portfolios. Each row is MultiTypeViewHolder2 kind 20: its name, worth and (when shown) address; a
 * tapped row goes to [onClick] (ClickRouter kind 10: the sub-portfolio opens in the edit screen).
 */
class EditParentSubsAdapter(private val onClick: SubPortfolioClickListener) :
    RecyclerView.Adapter<MultiTypeViewHolder2>() {

    val items = ArrayList<EditSubPortfolioModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MultiTypeViewHolder2(
        PageBinding.bindSubPortfolio(LayoutInflater.from(parent.context).inflate(R.layout.item_edit_parent_sub, parent, false)), onClick)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: MultiTypeViewHolder2, position: Int) = holder.bind(items[position])
}
