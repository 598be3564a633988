/*
 * Three callbacks act on NewHomeFavoritesFragment for its favorites list, an empty flag and a
 * currency change. The list and currency handlers both feed coinAdapter.submitList. The empty
 * handler swaps the placeholder with the list and starts or stops the image's motion.
 */
package coinlist

import android.view.View
import bindings.LayoutNoFavoritesBinding
import com.fenmetix.crypto.home.new_home.coins.NewHomeFavoritesFragment
import com.fenmetix.crypto.widgets.ParallaxImageView
import home.model.NewHomeCoinModel

/** New favorites: shown as they come. */
class FavoritesHandler(private val fragment: NewHomeFavoritesFragment) : (List<NewHomeCoinModel>?) -> Unit {
    override fun invoke(coins: List<NewHomeCoinModel>?) {
        // toList hands the adapter a new list instance; a null list leaves the shown one as it is.
        coins?.let { fragment.coinAdapter.submitList(it.toList()) }
    }
}

/** No favorites: the placeholder (with its moving image) replaces the list, and back. */
class CoinsHandler(private val fragment: NewHomeFavoritesFragment) : (Boolean?) -> Unit {
    override fun invoke(empty: Boolean?) {
        val placeholder = fragment.binding.layoutNoFavorites as LayoutNoFavoritesBinding
        val image = placeholder.imageFront as ParallaxImageView
        // A null or false flag counts as not empty, so the list shows.
        if (empty == true) {
            placeholder.root.visibility = View.VISIBLE
            fragment.binding.recyclerView.visibility = View.GONE
            image.startParallax()
        } else {
            placeholder.root.visibility = View.GONE
            fragment.binding.recyclerView.visibility = View.VISIBLE
            image.stopParallax()
        }
    }
}

/** The user's currency changed: the favorites are priced again in it. */
class FavoritesCurrencyHandler(private val fragment: NewHomeFavoritesFragment) : (String?) -> Unit {
    override fun invoke(currency: String?) {
        // Without loaded favorites nothing is resubmitted; a null currency keeps each coin's own.
        val coins = fragment.getViewModel().favoritesLiveData.value ?: return
        fragment.coinAdapter.submitList(coins.map { it.copy(currency = currency ?: it.currency) })
    }
}
