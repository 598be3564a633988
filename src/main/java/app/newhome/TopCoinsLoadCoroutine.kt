/*
 * Suspends while the fragment's view model runs loadCoins with false as its argument.
 */
package app.newhome

import com.fenmetix.crypto.home.new_home.coins.NewHomeTopCoinsFragment

internal class TopCoinsLoadCoroutine(
    private val fragment: NewHomeTopCoinsFragment
) {
    suspend fun loadCoins() {
        fragment.viewModel.loadCoins(false)
    }
}
