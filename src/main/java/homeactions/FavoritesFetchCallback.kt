package homeactions

import com.fenmetix.crypto.home.main.FavoritesFragment
import com.fenmetix.crypto.managers.FavoritesManager

/** The favorites tab's pull-to-refresh answered (kind 0): the spinner goes; the list comes through FavoritesObserver. */
class FavoritesFetchCallback(private val fragment: FavoritesFragment, private val kind: Int) : FavoritesManager.Callback {

    override fun onFinished(success: Boolean) {
        if (fragment.view != null) fragment.setLoading(false)
    }
}
