/*
 * Merges currencies filtered locally against the query with the remote results, then passes the
 * combined list to the callback. With mode 0 the loader must be a FiatsAndCurrenciesListLoader,
 * and with any other mode a UserCurrenciesAndBaseListLoader, because onNewsLoaded casts it and a
 * wrong type throws. onError reuses onNewsLoaded with an empty remote list, so the local matches
 * still arrive.
 */
package app.coins3

import app.coins.sync.PortfolioCallbackBase
import app.home.coins.AppConfig2
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.select_currency.currency_loader.CurrencyLoader
import com.fenmetix.crypto.select_currency.currency_loader.FiatsAndCurrenciesListLoader
import com.fenmetix.crypto.select_currency.currency_loader.UserCurrenciesAndBaseListLoader
import to.l

class CurrencyFilterTask(
        private val loader: CurrencyLoader,
        private val query: String,
        private val callback: Function1<ArrayList<Any>, Unit>,
        private val mode: Int
) : PortfolioCallbackBase(7) {

    /**
     * On error the callback still receives the local matches, with no remote results.
     */
    override fun onError(error: String) {
        // The remote results are treated as empty.
        onNewsLoaded(arrayListOf())
    }

    override fun onNewsLoaded(result: ArrayList<Any>) {
        // Mode 0 filters fiat currencies, any other mode the user's selected currencies.
        when (mode) {
            0 -> {
                val fiatsLoader = loader as FiatsAndCurrenciesListLoader
                // If the loader is canceled, the callback is never invoked, not even with an empty
                // list.
                if (!fiatsLoader.canceled) {
                    val list = arrayListOf<Any>()
                    for (coin in fiatsLoader.fiatCurrencies) {
                        val name = coin.name
                        // A fiat coin is kept when either its name or its symbol passes l.v0
                        // against the query.
                        if (l.v0(name, query, true) || l.v0(coin.symbol, query, true)) {
                            list.add(coin)
                        }
                    }
                    // Local matches come first, followed by the remote results in their given
                    // order.
                    list.addAll(result)
                    callback.invoke(list)
                }
            }
            else -> {
                if (!(loader as UserCurrenciesAndBaseListLoader).canceled) {
                    val list = arrayListOf<Any>()
                    for (currency in UserSettings.get().selectedCurrencies) {
                        // Bitcoin and Ethereum entries are skipped, and for the rest only the
                        // symbol is tested.
                        if (!(currency.isBitcoin || currency.isEthereum)) {
                            if (l.v0(
                                            currency.symbol,
                                            query,
                                            true
                                    )
                            ) {
                                // Each match is wrapped by AppConfig2.createFiatCoin, so the list
                                // holds coins rather than raw settings entries.
                                list.add(
                                        AppConfig2.createFiatCoin(
                                                currency
                                        )
                                )
                            }
                        }
                    }
                    list.addAll(result)
                    callback.invoke(list)
                }
            }
        }
    }

    private fun onFilterEnd(time: String) {
    }

    private fun onFilterStart(time: String) {
    }
}
