package com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment

import android.os.Bundle
import android.view.View
import com.fenmetix.crypto.databinding.FragmentConnectAndMergeBinding
import com.fenmetix.crypto.portfolio_v2.model.PortfolioConnectAndMergeModel
import kotlinx.coroutines.future.LambdaDispatcher
import teltara.ItemListAdapter

/**
 * Missing from the first commit; written from its callers (ClickHandler kind 7, LambdaDispatcher kinds 10/14,
 * Hilt_ConnectAndMergeFragment (its base), ConnectAndMergeInflater, teltara.ItemListAdapter with MultiTypeViewHolder2 kind 29): the multi-wallet page's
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
        binding.recyclerView.adapter = ItemListAdapter(LambdaDispatcher(this, 14)).apply { items.addAll(rows) }
    }
}
