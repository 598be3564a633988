/*
 * Holds the network chooser's state: the connection, the current search, the full network list and
 * the list being shown.
 */
package app.adapter

import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaNetworkModel
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import kotlinx.coroutines.Job
import repository.MultiWalletRepository

class FennoLiaViewModel(
    val dispatcher: DispatcherProvider,
    val repository: MultiWalletRepository,
) : BaseViewModel() {
    /** The chooser's viewModels() factory builds it from the Application (no generated graph here). */
    constructor(application: android.app.Application) : this(
        DispatcherProvider(),
        MultiWalletRepository(com.google.gson.Gson(), loyalty.LoyaltyReferralMapper(app.info.InfoMapper(app.holders.StringProvider(application), 0)))
    )

    var connectionId: String? = null
    var searchTerm: String? = null
    var searchJob: Job? = null
    /**
     * The full, unfiltered list; a blank search puts it back into networksLiveData.
     */
    val networks: ArrayList<FennoLiaNetworkModel> = ArrayList()
    /**
     * What the screen shows; search results and the restored full list are both posted here.
     */
    val networksLiveData: MutableLiveData<List<FennoLiaNetworkModel>> = MutableLiveData()
}
