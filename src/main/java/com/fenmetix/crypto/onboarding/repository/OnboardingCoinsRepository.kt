package com.fenmetix.crypto.onboarding.repository

import app.onboarding.model.OnboardingCoinModel
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

/** The coins onboarding offers: the app's coin search (v2/coins?keyword=, by rank), as unselected picker items. */
class OnboardingCoinsRepository {

    suspend fun searchCoins(query: String): List<OnboardingCoinModel> = suspendCoroutine { cont ->
        ApiClient.instance.searchCoins(query) { coins ->
            if (coins == null) cont.resumeWithException(Exception("coins failed"))
            else cont.resume(coins.map { OnboardingCoinModel(it.identifier, it.name, it.iconUrl, false, 2f) })
        }
    }
}
