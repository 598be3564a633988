package app.onboarding2

import app.coins.sync.PortfolioCallbackBase
import app.coins.sync.parseSyncState
import app.model.ConnectionErrorDTO
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.models.Source
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.onboarding.loader.OnboardingLoaderViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The answer of the onboarding loader's sync-progress request (OnboardingLoaderViewModel.load;
 * app.coins.sync.updateSyncProgress casts its owner to it and reads [viewModel]). The body is parsed off the main
 * thread by parseSyncState, as the base's kinds
 * parse theirs; a failed request hands the server's message to the loader's [OnboardingLoaderViewModel.error].
 */
class OnboardingCallback(val viewModel: OnboardingLoaderViewModel) : PortfolioCallbackBase(3) {

    override fun onResponse(response: String) {
        CoroutineScope(Dispatchers.IO).launch { parseSyncState(response, this@OnboardingCallback) }
    }

    override fun onError(error: String?) {
        viewModel.error.value = error?.let { runCatching { JSONObject(it).optString("message", it) }.getOrDefault(it) }
    }

    // The sync-progress answer comes only through parseSyncState; the base's other callbacks never come here.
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
