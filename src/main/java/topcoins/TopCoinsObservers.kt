package topcoins

import com.fenmetix.crypto.home.new_home.coins.NewHomeAdditionalCoinListFragment
import com.fenmetix.crypto.home.new_home.coins.NewHomeTopCoinsFragment
import home.model.NewHomeCoinModel

/** New top coins: shown as they come. */
class CoinsListObserver(private val fragment: NewHomeTopCoinsFragment) : (List<NewHomeCoinModel>?) -> Unit {
    override fun invoke(coins: List<NewHomeCoinModel>?) {
        coins?.let { fragment.coinAdapter.submitList(it.toList()) }
    }
}

/** The user's currency changed: the rows are priced again in it. */
class CurrencyObserver(private val fragment: NewHomeTopCoinsFragment) : (String?) -> Unit {
    override fun invoke(currency: String?) {
        val coins = fragment.viewModel.coinsLiveData.value ?: return
        fragment.coinAdapter.submitList(coins.map { it.copy(currency = currency ?: it.currency) })
    }
}

/** Extra home data arrived: the rows are bound again so they pick it up. */
class ExtraDataObserver(private val fragment: NewHomeTopCoinsFragment) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        fragment.coinAdapter.notifyItemRangeChanged(0, fragment.coinAdapter.itemCount)
    }
}

/** The user's currency changed: an extra coin tab's rows are priced again in it (coinlist.CurrencyChangeHandler's role). */
class AdditionalCoinsCurrencyObserver(private val fragment: NewHomeAdditionalCoinListFragment) : (String?) -> Unit {
    override fun invoke(currency: String?) {
        val adapter = fragment.coinAdapter ?: return
        adapter.submitList(adapter.currentList.map { it.copy(currency = currency ?: it.currency) })
    }
}
