package com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment

import android.os.Bundle
import android.view.View
import com.fenmetix.crypto.databinding.FragmentConnectAndMergeBinding
import com.fenmetix.crypto.portfolio_v2.model.PortfolioConnectAndMergeModel
import kotlinx.coroutines.future.LambdaDispatcher
import teltara.ItemListAdapter

/**
 * The multi-wallet page's sheet of the user's portfolios of this connection; tapping one hands its id to [onResult] and
 * closes the sheet.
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
