/*
 * After a 700 ms delay, posts the type-6 favorites callback, which updates the list, only if the
 * fragment is still resumed.
 */
package app.home.coinlist

import com.fenmetix.crypto.home.old_home.coin_list.fragment.HomeFavoritesFragment
import keyboard.KeyboardUtils
import kotlinx.coroutines.delay

class FavoritesDelayedRefresh(val fragment: HomeFavoritesFragment) {
    suspend fun refreshLater() {
        delay(700L)
        if (fragment.isResumed) {
            KeyboardUtils.post(FavoritesFragmentAction(6, fragment))
        }
    }
}
