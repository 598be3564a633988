package observers

import androidx.lifecycle.Observer
import com.fenmetix.crypto.home.main.BaseCoinsFragment
import com.fenmetix.crypto.home.main.FavoritesFragment
import com.fenmetix.crypto.managers.FavoritesManager

/**
 * A price push reached a markets home list. Kind 2: the coins tab redraws its rows (the push time changed);
 * kind 3: the favorites tab shows its favourites with the pushed pair prices.
 */
class UpdateObserver(private val fragment: BaseCoinsFragment, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        if (fragment.view == null || fragment.coinsAdapter == null) return
        when (kind) {
            2 -> fragment.coinsAdapter.notifyDataSetChanged()
            3 -> (fragment as FavoritesFragment).applyFavorites(FavoritesManager.favoriteCoins, FavoritesManager.favoritePrices)
        }
    }
}
