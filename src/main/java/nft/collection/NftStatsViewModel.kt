package nft.collection

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.push.FragmentContainerFactory

class NftStatsViewModel(
    val api: FragmentContainerFactory,
    val dispatcher: DispatcherProvider,
) : BaseViewModel() {

    /** What the view-model factory (app.push.FragmentViewModelFactories) calls: a JSON reader and the app's dispatchers. */
    constructor(application: Application) : this(FragmentContainerFactory(com.google.gson.Gson()), DispatcherProvider())

    /**
     * Receives the owners list that loadOwners publishes; it may be null.
     */
    val ownersLiveData = MutableLiveData<List<@JvmSuppressWildcards Any>>()
}
