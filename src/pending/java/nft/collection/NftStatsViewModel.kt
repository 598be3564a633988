package nft.collection

import androidx.lifecycle.N_2
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.push.FragmentContainerFactory

class NftStatsViewModel(
    val api: FragmentContainerFactory,
    val dispatcher: DispatcherProvider,
) : BaseViewModel() {

    /**
     * Receives the owners list that loadOwners publishes; it may be null.
     */
    val ownersLiveData = N_2<List<@JvmSuppressWildcards Any>>()
}
