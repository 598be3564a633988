/*
 * Handles the server reply to a favorite change for one coin. Kind 0 marks an add and any other
 * kind marks a removal. On error it shows the message and undoes the local change made before the
 * request. On success it refreshes the favorites widget for adds and reports analytics for both
 * kinds.
 */
package app.home.coinlist

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.coinstate.KeyboardUtils
import app.requests.ResponseCallback
import app.tabs.HomeTab
import app.ui.ToastUtils
import appwidget.util.WidgetUtils
import com.fenmetix.crypto.home.old_home.coin_list.fragment.BaseCoinsFragment
import com.fenmetix.crypto.models.Coin

class FavoriteCoinCallback(
    private val fragment: BaseCoinsFragment,
    private val coin: Coin,
    private val kind: Int
) : ResponseCallback() {
    override fun onError(error: String?) {
        when (kind) {
            0 -> {
                ToastUtils.showMessage(fragment.toastContext(), error)
                // The add failed, so the coin added locally is taken out of the favorites again.
                KeyboardUtils.removeFavorite(coin)
                // The widget worker is queued after the rollback, so the favorites widget is
                // rebuilt without the coin.
                WidgetUtils.enqueueWidgetWorker(
                    fragment.requireActivity().application, HomeTab.FAVORITES
                )
            }

            else -> {
                ToastUtils.showMessage(fragment.toastContext(), error)
                // The removal failed, so the coin is added back to the favorites locally.
                KeyboardUtils.addFavorite(coin)
            }
        }
    }

    /**
     * The response text is never read; a success only triggers the widget and analytics side
     * effects.
     */
    override fun onResponse(response: String) {
        when (kind) {
            0 -> {
                WidgetUtils.enqueueWidgetWorker(
                    fragment.requireActivity().application, HomeTab.FAVORITES
                )
                AnalyticsTracker.trackAddToFavorite(coin.getIdentifier(), "coins_list")
            }

            else -> {
                val identifier = coin.getIdentifier()
                AnalyticsTracker.dispatchEvent(
                    "remove_from_favorite",
                    false,
                    true,
                    false,
                    AnalyticsParam("coin", identifier)
                )
                // Only removals resync the favorite count here; adds call trackAddToFavorite with
                // the coins_list source instead.
                AnalyticsTracker.syncFavoriteCount()
            }
        }
    }
}
