package homeactions

import androidx.lifecycle.Observer
import com.fenmetix.crypto.home.main.FavoritesFragment
import com.fenmetix.crypto.managers.FavoritesManager

/**
 * The favorites tab hearing from FavoritesManager; kind 0: the favourites arrived (shown, or the
 * empty view when there are none), kind 1: fetching them failed (the could-not-load view when
 * nothing is shown yet).
 */
class FavoritesObserver(private val fragment: FavoritesFragment, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        if (fragment.view == null) return
        fragment.setLoading(false)
        if (kind == 0) {
            fragment.setCoinsVisible(false)
            fragment.applyFavorites(FavoritesManager.favoriteCoins, FavoritesManager.favoritePrices)
            fragment.setEmptyVisible(fragment.coins.isEmpty())
        } else if (fragment.coins.isEmpty()) {
            fragment.setCoinsVisible(true)
        }
    }
}
