/*
 * Applies open-orders updates to the fragment by caseIndex. Kind 0 replaces all adapter items with
 * the given list and redraws the whole list, and kind 1 shows or hides the empty-state view. Any
 * other value opens the coin details screen for the given coin ID.
 */
package app.portfolio.ui

import android.content.Intent
import android.view.View
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosOpenOrdersFragment
import databinding.FragmentPortfoliosOpenOrdersBinding

class PortfoliosOpenOrdersConsumer(
    val fragment: PortfoliosOpenOrdersFragment,
    val caseIndex: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val items = p1 as List<app.analytics.ListItem>
                val adapter = fragment.adapter
                adapter.items.clear()
                adapter.items.addAll(items)
                adapter.notifyDataSetChanged()
            }
            1 -> {
                val visibility = p1 as Boolean
                // The binding must still be set when this runs, or the !! throws.
                val binding = fragment.binding!!
                binding.layoutPortfolioOpenOrdersEmpty.visibility = if (visibility) View.VISIBLE else View.GONE
            }
            else -> {
                val coinId = p1 as String
                val intent = Intent(fragment.requireContext(), CoinDetailsActivity::class.java)
                intent.putExtra("EXTRA_KEY_COIN_ID", coinId)
                fragment.startActivity(intent)
            }
        }
    }
}
