/*
 * A no-argument callback on the gainers and losers fragment: type 0 reloads its coins, and any
 * other type refreshes the view model and then reloads the list.
 */
package app.home.coinlist

import com.fenmetix.crypto.home.old_home.coin_list.fragment.HomeTopGainersLosersFragment

    class GainersLosersAction(
        val type: Int, 
        val fragment: HomeTopGainersLosersFragment
    ) : () -> Unit {
        override fun invoke() {
            when (type) {
            0 -> fragment.reloadCoins()
            else -> {
                fragment.viewModel.refresh()
                fragment.reloadList()
            }
        }
    }
}
