package app.coins.sync

import app.model.ConnectionErrorDTO
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.models.Source
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import com.fenmetix.crypto.models_kt.PortfolioKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * For app.defi.approve.PortfolioCallback, whose base in its own file is a no-argument
 * PortfolioCallbackBase (the built class of that name is the kind-numbered one): the DeFi action portfolios'
 * answer `{connections, exchanges, defiSwapFilters, earnFilters}` is read by PortfolioLoader, and what
 * MergeListsJob hands on (the portfolios and the earn wallet types) goes to [onResult]; [kind] is the caller's
 * own. The base's other answers never come to this callback.
 */
abstract class ActionPortfoliosCallback(kind: Int) : PortfolioCallbackBase(kind) {

    abstract fun onResult(portfolios: ArrayList<*>, walletConnectSessions: ArrayList<*>)

    override fun onResponse(response: String) {
        CoroutineScope(Dispatchers.IO).launch { PortfolioLoader(response, this@ActionPortfoliosCallback) }
    }

    override fun onActionPortfoliosLoaded(portfolios: List<ActionPortfolioModel>, filters: List<Int>) =
        onResult(ArrayList(portfolios), ArrayList(filters))

    override fun onTotalLoaded(total: Double) {}
    override fun onCountLoaded(count: Int) {}
    override fun onCoinLoaded(coin: Coin?) {}
    override fun onPortfolioLoaded(id: String?, portfolio: PortfolioKt?) {}
    override fun onPortfoliosLoaded(portfoliosResponse: String?, portfolios: ArrayList<PortfolioKt?>?, errors: ArrayList<ConnectionErrorDTO?>?) {}
    override fun onPortfolioUpdated(id: String?, portfolios: List<PortfolioKt>) {}
    override fun onNewsLoaded(news: ArrayList<News?>) {}
    override fun onPortfoliosWithErrors(portfolios: ArrayList<PortfolioKt?>, portfoliosErrors: ArrayList<ConnectionErrorDTO?>) {}
    override fun onMapLoaded(map: HashMap<String?, Any?>) {}
    override fun onSourcesLoaded(sources: List<Source>) {}
    override fun onJsonLoaded(json: JSONObject?) {}
}
