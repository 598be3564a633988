package addtransaction

import app.coins.sync.PortfolioCallbackBase
import app.coins.sync.transactionsParseJob
import app.model.ConnectionErrorDTO
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.models.Source
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.TransactionKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The answer of PortfolioCreateCallback, PortfolioEditCallback and PortfolioDeleteCallback, whose base hands
 * a failure to onFailure and the v6/transactions answer to onPortfoliosReceived: the answer is read by
 * transactionsParseJob, and the portfolios and transactions PortfolioDeliverJob hands on go to
 * [onPortfoliosReceived]. The base's other answers never come to these callbacks.
 */
abstract class TransactionsCallback(kind: Int) : PortfolioCallbackBase(kind) {

    abstract fun onFailure(message: String?)

    abstract fun onPortfoliosReceived(json: String, portfolios: ArrayList<PortfolioKt>, all: ArrayList<TransactionKt>)

    override fun onResponse(response: String) {
        CoroutineScope(Dispatchers.IO).launch { transactionsParseJob(response, this@TransactionsCallback) }
    }

    // the refusal's message (the stand-in's and the server's error answers are `{message, code}`)
    override fun onError(error: String?) = onFailure(com.fenmetix.crypto.network.CoinApi.message(error))

    override fun onTransactionsLoaded(portfoliosJson: String, portfolios: List<PortfolioKt>, transactions: List<TransactionKt>) =
        onPortfoliosReceived(portfoliosJson, ArrayList(portfolios), ArrayList(transactions))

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
