/*
 * Refreshes by calling the view model's loadCoins(false), the same call the load coroutine makes.
 */
package app.newhome

import com.fenmetix.crypto.home.new_home.coins.NewHomeTopCoinsFragment

internal class TopCoinsRefreshCoroutine(
    private val fragment: NewHomeTopCoinsFragment
) {
    suspend fun refreshCoins() {
        fragment.viewModel.loadCoins(false)
    }
}
