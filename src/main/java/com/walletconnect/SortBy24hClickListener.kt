package com.walletconnect

import android.view.View
import com.fenmetix.crypto.coin_list.CategoriesCoinListFragment

/** The 24h column header of a category's coin list (kind 1): sorts the rows by it, or turns the order round. */
class SortBy24hClickListener(private val fragment: CategoriesCoinListFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val viewModel = fragment.viewModel ?: return
        viewModel.onSortSelected(v.id)
    }
}
