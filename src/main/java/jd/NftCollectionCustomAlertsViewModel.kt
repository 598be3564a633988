package jd

import alerts2.updateAlertStatus
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di2.AlertRepository
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel
import com.fenmetix.crypto.models.Coin
import kotlinx.coroutines.launch

/**
 * The alerts the account keeps on one NFT collection ([nftCollection], from the fragment's arguments), for
 * home.alerts.custom_alerts.NFTCollectionCustomAlertsFragment and the jd observers.
 */
class NftCollectionCustomAlertsViewModel(private val repository: AlertRepository) : ViewModel() {

    /** The first resume shows the loader; later refreshes on resume do not. */
    @JvmField
    var showLoadingOnResume = true

    @JvmField
    var nftCollection: NFTCollectionAlertModel? = null

    /** The rows' coin: none on a collection's page, so each row shows its own. */
    @JvmField
    var coin: Coin? = null

    @JvmField
    val loadingLiveData = MutableLiveData<Boolean>()

    @JvmField
    val alertsLiveData = MutableLiveData<List<AlertModel>>()

    @JvmField
    val emptyStateLiveData = MutableLiveData<Boolean>()

    @JvmField
    val nftInfoLiveData = MutableLiveData<NFTCollectionAlertModel?>()

    @JvmField
    val errorLiveData = MutableLiveData<String?>()

    /** A row's switch: the alert is turned off (true: disabled) or on again on the backend; a refusal shows its message. */
    @JvmField
    val alertHandler: (AlertModel, Boolean) -> Unit = { alert, disabled ->
        val id = alert.id
        if (id != null) {
            viewModelScope.launch {
                try {
                    repository.updateAlertStatus(id, disabled)
                } catch (e: Exception) {
                    errorLiveData.value = e.message
                }
            }
        }
    }

    /** The collection's alerts came back (NftCollectionCallback); the page's collection is posted with them. */
    fun onAlertsLoaded(alerts: List<AlertModel>) {
        nftInfoLiveData.value = nftCollection
        alertsLiveData.value = alerts
        emptyStateLiveData.value = alerts.isEmpty()
        loadingLiveData.value = false
    }

    /** The request failed (NftCollectionCallback). */
    fun onAlertsFailed(message: String?) {
        errorLiveData.value = message
        loadingLiveData.value = false
    }
}
