/*
 * Runs a team-updates step chosen by index: index 0 requests coin settings through a
 * token-and-uuid request, and any other index reloads the fragment's team updates.
 */
package coin.news

import app.callbacks2.ResponseCallback
import com.fenmetix.crypto.coin_details.news.CoinTeamUpdatesFragment
import net.api.ApiClient

class CoinTeamUpdatesAction(private val fragment: CoinTeamUpdatesFragment, private val index: Int) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                // The view model is passed into the callback so the reply lands in this fragment's
                // state.
                val viewModel = fragment.getViewModel()
                // Index 0 fetches coin settings; the 8 picks how ResponseCallback handles the
                // reply.
                ApiClient.instance
                    .getWithTokenAndUuid(ApiClient.baseUrl + "v2/settings/coin", ResponseCallback(viewModel, 8))
            }

            else -> {
                fragment.loadTeamUpdates()
            }
        }
    }
}
