package com.fenmetix.crypto.onboarding.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.models_kt.PortfolioKt

/**
 * Written from its readers (app.onboarding2.OnboardingLoaderCallback kinds 0-2): the onboarding
 * loader's state. [portfolio] is the syncing portfolio (progress, sync state), [syncState] a
 * (finished, status) pair, [error] a message that closes the loader; [buttonEnablePending] lets the
 * first portfolio update enable the loader's button once.
 */
class OnboardingLoaderViewModel : ViewModel() {
    var buttonEnablePending: Boolean = true

    val portfolio = MutableLiveData<PortfolioKt>()

    val syncState = MutableLiveData<Pair<Boolean, Int>>()

    val error = MutableLiveData<String>()
}
