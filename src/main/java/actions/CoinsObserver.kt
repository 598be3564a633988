package actions

import androidx.lifecycle.Observer
import com.fenmetix.crypto.home.main.CoinsListFragment
import com.fenmetix.crypto.managers.CoinsManager
import com.fenmetix.crypto.models.Coin

/**
 * The coins tab of the markets home hearing from CoinsManager; kind 2: a search's coins arrived
 * (shown while the tab is searching).
 */
class CoinsObserver(private val fragment: CoinsListFragment, private val kind: Int) :
    Observer<ArrayList<Coin>?> {

    override fun onChanged(value: ArrayList<Coin>?) {
        if (value == null || fragment.view == null || CoinsManager.getInstance().whatToUpdate != CoinsManager.Type.SEARCH) return
        // Shown without replacing the adapter's full list, which a cleared search shows again.
        fragment.coinsAdapter.setFilteredItems(value.map { com.fenmetix.crypto.adapters.CoinsAdapter.CoinItem(it, null) })
        fragment.setEmptyVisible(fragment.coinsAdapter.itemCount == 0)
    }
}
