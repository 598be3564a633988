package gb

import android.content.Intent
import android.view.View
import app.home.coins.KeyboardUtils
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.home.more.convertor.ConvertorActivity
import net.api.ApiClient
import net.api.ResponseCallback
import sg.FavoriteHelper

/**
 * Header clicks of the coin details screen: kind 0 opens the converter for the coin, kind 1 adds the
 * coin to the favorites or removes it, locally at once and then on the server (undone when that fails).
 */
class CoinDetailsOtherClickListener(private val activity: CoinDetailsActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val coin = activity.getViewModel().coin
        when (kind) {
            0 -> activity.startActivity(Intent(activity, ConvertorActivity::class.java).putExtra("EXTRA_COIN", coin))
            else -> {
                val add = !FavoriteHelper.isFavorite(coin)
                if (add) KeyboardUtils.addFavorite(coin) else KeyboardUtils.removeFavorite(coin)
                activity.updateFavoritesAction()
                val url = ApiClient.BASE_URL + "v2/favorites/" + coin.identifier
                ApiClient.INSTANCE.send(url, if (add) "POST" else "DELETE", ApiClient.getHeaders(), null, object : ResponseCallback() {
                    override fun onResponse(response: String) {}

                    override fun onError(error: String?) {
                        if (add) KeyboardUtils.removeFavorite(coin) else KeyboardUtils.addFavorite(coin)
                        activity.updateFavoritesAction()
                    }
                })
            }
        }
    }
}
