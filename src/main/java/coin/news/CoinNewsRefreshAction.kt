/*
 * Runs a news reload chosen by index: index 0 loads all news at once, and any other index hands an
 * index-0 run to launchOnLifecycle.
 */
package coin.news

import com.fenmetix.crypto.coin_details.CoinNewsFragment
import utils.launchOnLifecycle

class CoinNewsRefreshAction(private val fragment: CoinNewsFragment, private val index: Int) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                fragment.loadNews("all")
            }

            else -> {
                fragment.launchOnLifecycle(CoinNewsRefreshAction(fragment, 0))
            }
        }
    }
}
