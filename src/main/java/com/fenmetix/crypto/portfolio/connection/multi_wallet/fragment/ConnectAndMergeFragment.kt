package com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.placeholder.MultiTypeViewHolder2
import com.fenmetix.crypto.databinding.FragmentConnectAndMergeBinding
import com.fenmetix.crypto.databinding.ItemMyPortfoliosBinding
import com.fenmetix.crypto.portfolio_v2.model.PortfolioConnectAndMergeModel
import kotlinx.coroutines.future.LambdaDispatcher

/**
 * Missing from the first commit; written from its callers (ClickHandler kind 7, LambdaDispatcher kinds 10/14,
 * Hilt_ConnectAndMergeFragment (its base), ConnectAndMergeInflater, MultiTypeViewHolder2 kind 29): the multi-wallet page's
 * sheet of the user's portfolios of this connection; tapping one hands its id to [onResult] and closes the sheet.
 */
class ConnectAndMergeFragment(
    val portfolios: List<PortfolioConnectAndMergeModel?>,
    val onResult: ((String) -> Unit)?,
) : Hilt_ConnectAndMergeFragment<FragmentConnectAndMergeBinding>() {

    constructor() : this(emptyList(), null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rows = portfolios.filterNotNull()
        binding.recyclerView.adapter = object : RecyclerView.Adapter<MultiTypeViewHolder2>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MultiTypeViewHolder2(
                ItemMyPortfoliosBinding.inflate(LayoutInflater.from(parent.context), parent),
                LambdaDispatcher(this@ConnectAndMergeFragment, 14)
            )

            override fun onBindViewHolder(holder: MultiTypeViewHolder2, position: Int) = holder.bind(rows[position])

            override fun getItemCount() = rows.size
        }
    }
}
