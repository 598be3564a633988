package com.walletconnect

import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionDetailsFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionsFragment
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel

/**
 * Lambda of PortfoliosTransactionsFragment (a transaction row's tap): opens the transaction's details
 * sheet on the transaction as the server sent it; deletable when all of its transfers are editable.
 */
class TransactionRowClick(private val fragment: PortfoliosTransactionsFragment) : (TransactionModel) -> Unit {
    override fun invoke(model: TransactionModel) {
        val tx = model.id?.let { fragment.viewModel.repository.fetched[it] } ?: return
        fragment.binding.rootLayout().post {
            if (!fragment.isAdded) return@post
            PortfoliosTransactionDetailsFragment.newInstance(tx, tx.transactions.orEmpty().flatMap { it.items }.all { it.editable != false })
                .show(fragment.childFragmentManager, "transaction_details")
        }
    }
}
