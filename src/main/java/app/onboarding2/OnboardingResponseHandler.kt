package app.onboarding2

import app.coins.sync.PortfolioSyncResponseHandler
import com.fenmetix.crypto.onboarding.loader.OnboardingLoaderViewModel
import org.json.JSONObject

/**
 * The loader's answer of a {success, portfolioSyncState} reply (app.coins.sync.PortfolioSyncResponseHandler casts
 * itself to it and reads [viewModel]), the "notify me" skip
 * (clicks.ClickListener kind 11 names it loader.NotifyMeCallback(viewModel)). A failed request hands the server's
 * message to the loader's error, which closes it.
 */
class OnboardingResponseHandler(val viewModel: OnboardingLoaderViewModel) : PortfolioSyncResponseHandler() {

    override fun onError(error: String?) {
        viewModel.error.value = error?.let { runCatching { JSONObject(it).optString("message", it) }.getOrDefault(it) }
    }
}
