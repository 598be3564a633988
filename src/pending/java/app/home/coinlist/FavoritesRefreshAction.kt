/*
 * A no-argument callback for the favorites fragment: type 0 posts the type-5 callback that stops
 * pull-to-refresh, and any other type refreshes the view model and then updates the list.
 */
package app.home.coinlist

import com.fenmetix.crypto.home.old_home.coin_list.fragment.HomeFavoritesFragment
import keyboard.KeyboardUtils

        class FavoritesRefreshAction(
            val type: Int, 
            val fragment: HomeFavoritesFragment
        ) : () -> Unit {
            override fun invoke() {
                when (type) {
            0 -> KeyboardUtils.post(FavoritesFragmentAction(5, fragment))
            else -> {
                fragment.viewModel.refresh()
                fragment.updateList()
            }
        }
    }
}
