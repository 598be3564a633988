/*
 * One callback class serves three roles, chosen by index. Index 0 replaces the header adapter's
 * items with a posted list and toggles the empty view, and 1 opens coin details for a coin id. Any
 * other index treats the call as a refresh signal, which is skipped once when skipRefresh is set.
 */
package app.portfolio.ui

import adapters.PortfolioHeaderAdapter
import android.content.Context
import android.content.Intent
import android.view.View
import app.ui.binding.FragmentPortfoliosOpenPositionsBinding
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosOpenPositionsFragment

class OpenPositionsCallback(val fragment: PortfoliosOpenPositionsFragment, val index: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (index) {
            0 -> {
                val tList: MutableList<Any?>? = p1 as MutableList<Any?>?
                val emptyView: View = fragment.binding!!.emptyView
                // A null list throws here; an empty list shows the empty view and still clears the
                // adapter.
                val isEmpty: Boolean = tList!!.isEmpty()
                emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
                val adapter: PortfolioHeaderAdapter = fragment.adapter
                val items = adapter.items
                items.clear()
                @Suppress("UNCHECKED_CAST")
                items.addAll(tList as List<app.analytics.ListItem>)
                adapter.notifyDataSetChanged()
            }

            1 -> {
                val coinId: String? = p1 as String?
                val requireContext: Context = fragment.requireContext()
                val intent: Intent = Intent(requireContext, CoinDetailsActivity::class.java)
                // A null coin id is passed on unchanged.
                intent.putExtra("EXTRA_KEY_COIN_ID", coinId)
                fragment.startActivity(intent)
            }

            else -> {
                p1 as String?
                if (fragment.skipRefresh) {
                    fragment.skipRefresh = false
                } else {
                    fragment.viewModel.showPortfolio()
                }
            }
        }
    }
}
