package app.onboarding2

import app.coins.sync.PortfolioSyncResponseHandler
import com.fenmetix.crypto.onboarding.loader.OnboardingLoaderViewModel
import org.json.JSONObject

/**
 * Missing from the first commit; written from its caller (app.coins.sync.PortfolioSyncResponseHandler casts itself
 * to it and reads [viewModel]): the loader's answer of a {success, portfolioSyncState} reply, the "notify me" skip
 * (the first commit's clicks.ClickListener kind 11 names it loader.NotifyMeCallback(viewModel), in
 * ClickListener since acct2 s43). A failed request hands the server's message to the loader's error, which closes it.
 */
class OnboardingResponseHandler(val viewModel: OnboardingLoaderViewModel) : PortfolioSyncResponseHandler() {

    override fun onError(error: String?) {
        viewModel.error.value = error?.let { runCatching { JSONObject(it).optString("message", it) }.getOrDefault(it) }
    }
}
