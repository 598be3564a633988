package j0

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import app.home.coins.KeyboardUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.main.BaseCoinsFragment
import com.fenmetix.crypto.managers.FavoritesManager
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.util.Utils
import net.api.ApiClient
import net.api.ResponseCallback
import sg.FavoriteHelper

/**
 * Items of a coin's long-press menu. Kind 5 (the markets home's coin lists, BaseCoinsFragment):
 * item 0 adds the coin to the favorites or removes it, as the coin page's star does: locally at
 * once, then on the server (v2/favorites); when the server fails, the change is undone and its
 * message shown, and when it answers the favorites list is fetched again.
 */
class PopupItemListener(
    private val fragment: BaseCoinsFragment,
    private val coin: Coin,
    private val view: View,
    private val kind: Int
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (kind != 5 || item.itemId != R.id.action_coin_favorite) return false
        val add = !FavoriteHelper.isFavorite(coin)
        if (add) KeyboardUtils.addFavorite(coin) else KeyboardUtils.removeFavorite(coin)
        val url = ApiClient.BASE_URL + "v2/favorites/" + coin.identifier
        ApiClient.INSTANCE.send(url, if (add) "POST" else "DELETE", ApiClient.getHeaders(), null, object : ResponseCallback() {
            override fun onResponse(response: String) {
                FavoritesManager.fetch(null)
            }

            override fun onError(error: String?) {
                if (add) KeyboardUtils.removeFavorite(coin) else KeyboardUtils.addFavorite(coin)
                Utils.showShortMessage(view.context, error)
            }
        })
        return true
    }
}
