package com.fenmetix.crypto.onboarding.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.onboarding2.OnboardingCallback
import com.fenmetix.crypto.models_kt.PortfolioKt
import net.api.ApiClient

/**
 * The onboarding loader's state. [portfolio] is the syncing portfolio, [portfolioLiveData] hands it on after each
 * progress/sync-state update, [syncLiveData] a (finished, status) pair, [error] a message that closes the loader;
 * [buttonEnablePending] lets the first portfolio update enable the loader's button once.
 */
class OnboardingLoaderViewModel : ViewModel() {
    var buttonEnablePending: Boolean = true

    var portfolio: PortfolioKt? = null

    val portfolioLiveData = MutableLiveData<PortfolioKt>()

    val syncLiveData = MutableLiveData<Pair<Boolean, Int>>()

    val error = MutableLiveData<String>()

    /**
     * Asks the portfolio's sync progress (v2/portfolios/{id}/progress); the answer goes through parseSyncState to
     * updateSyncProgress, which asks again a second later while the portfolio syncs (DispatchRunnable kind 26).
     */
    fun load() {
        val id = portfolio?.identifier ?: return
        ApiClient.instance.getWithTokenAndUuid(ApiClient.baseUrl + "v2/portfolios/" + id + "/progress", OnboardingCallback(this))
    }
}
