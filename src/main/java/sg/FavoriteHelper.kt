package sg

import app.home.coins.KeyboardUtils
import com.fenmetix.crypto.models.Coin

/** Whether a coin is among the user's favorites (the list [KeyboardUtils] keeps). */
object FavoriteHelper {
    @JvmStatic
    fun isFavorite(coin: Coin): Boolean = KeyboardUtils.favoritesList.any { it.identifier == coin.identifier }
}
