/*
 * Dispatches four kinds of favorites-screen events by the kind fixed at construction. Kind 0 asks
 * the view model to refresh favorites, and kind 1 marks and submits a coin list to the coin
 * adapter. Kind 2 shows or hides the no-favorites layout, and any other kind rebuilds the list for
 * a new currency.
 */
package app.newhome

import android.view.View
import com.fenmetix.crypto.home.new_home.tabs.fragment.NewHomeFavoritesFragment
import home.model.NewHomeCoinModel

internal class FavoritesCallback(
    private val fragment: NewHomeFavoritesFragment,
    private val kind: Int
) : ((Any?) -> Unit) {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val it = p1 as ArrayList<*>?
                fragment.viewModel.refreshFavorites()
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val it = p1 as List<NewHomeCoinModel>?
                if (it != null) {
                    // Only the last coin in the list hides its divider
                    it.forEachIndexed { index, coinData ->
                        coinData.hideDivider = index == it.size - 1
                    }
                    fragment.coinAdapter.submitList(it)
                }
            }
            2 -> {
                val it = p1 as Boolean
                fragment.binding.layoutNoFavorites.visibility =
                    if (it) View.VISIBLE else View.GONE
            }
            else -> {
                val it = p1 as String?
                val newList = mutableListOf<NewHomeCoinModel>()
                // Each current favorite is copied with the new currency. A null currency throws at
                // !! as soon as one favorite exists, and a null favorites value submits an empty
                // list.
                fragment.viewModel.favoriteCoins.value?.forEach { coinData ->
                    newList.add(coinData.copyWithCurrency(it!!))
                }
                fragment.coinAdapter.submitList(newList.toList())
            }
        }
    }
}
