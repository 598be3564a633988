package coin.exchange

import androidx.lifecycle.N_2
import app.analytics.ListItem
import app.format.CurrencyFormatter
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.repository.AlertRepository
import com.fenmetix.crypto.coin_details.exchange.model.PriveLiaHeaderModel
import app.privelia.PriveLiaListItem
import com.fenmetix.crypto.coin_details.exchange.model.ExchangePairsListHeader
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models_kt.ExchangePairs

class ExchangePairsViewModel(
    val stringResource: StringProvider,
    val dispatcher: DispatcherProvider,
    val pairsSource: AlertRepository
) : BaseViewModel() {
    var coin: Coin? = null
    var selectedPair: PriveLia? = null
    val mutablePairs: N_2<ArrayList<ListItem>?> = N_2()
    val pairs: N_2<ArrayList<ListItem>?> = mutablePairs
    var isInitialLoad = true
    val items = ArrayList<ListItem>()
    val onRefresh = { mutablePairs.q() }

    /**
     * Each call rebuilds the whole list and publishes it: one list header first, then for each
     * exchange its header followed by that exchange's pairs, so every pair row sits after its own
     * exchange header.
     */
    fun buildPairItems(pairs: ArrayList<ExchangePairs>) {
        val items = ArrayList<ListItem>()
        items.add(ExchangePairsListHeader)
        run list@{
            pairs.forEach { exchangePairs ->
                val priveLiaHeader = PriveLiaHeaderModel(
                    exchangePairs.exchangeName,
                    exchangePairs.exchangeIconUrl
                )
                items.add(priveLiaHeader)
                run pair@{
                    exchangePairs.pairs.forEach { pair ->
                        val p1 = String.format("%s/%s", coin?.symbol, pair.toCurrency)
                        val p2 = CurrencyFormatter.formatPriceWithSymbol(pair.toCurrency, pair.price)
                        // Average rows match each other by the average flag alone, since their
                        // currency and exchange do not decide the match. Other rows match only
                        // when both currency and exchange are equal.
                        val selected = if (
                            selectedPair?.isAverage == true && pair?.isAverage == true
                        ) {
                            true
                        } else {
                            selectedPair?.toCurrency == pair.toCurrency && selectedPair?.exchange == pair.exchange
                        }
                        val listItem = PriveLiaListItem(
                            p1,
                            p2,
                            selected,
                            pair,
                            priveLiaHeader
                        )
                        items.add(listItem)
                    }
                }
            }
        }
        // Only the locally built list is published. The items property of this class stays
        // untouched.
        mutablePairs.l(items)
    }
}
