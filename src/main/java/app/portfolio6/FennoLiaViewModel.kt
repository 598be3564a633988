/*
 * Keeps a working list of wallet-address fields for a multi-wallet connection page and publishes
 * copies of it to observers, starting with one field on the auto-detect network. Typing in a field
 * calls lookupAddress, which cancels earlier work and starts network detection for that text.
 * applyErrors writes per-address server results back onto the fields. updateSubmitState recomputes
 * the two validity flags from the current fields, so callers that change fields need to call it
 * afterwards, as addNetworkField does.
 */
package app.portfolio6

import app.analytics.AnalyticsEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.portfolio.connection2.BaseConnectionViewModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.ConnectionErrorModel
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaNetworkModel
import exceptions.MultiWalletException
import android.app.Application
import app.holders.DispatcherProvider
import app.holders.StringProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.mapper.PortfolioItemMapper
import app.portfolio2.PortfolioCache
import app.data.DataSource
import app.mapper.PortfolioMapper
import com.google.gson.Gson
import wallet.FennoLiaRepository
import app.info.InfoMapper
import com.fenmetix.crypto.models_kt.PortfolioKt
import loyalty.LoyaltyReferralMapper
import repository.MultiWalletRepository
import java.util.UUID
import com.fenmetix.crypto.portfolio_v2.model.PortfolioConnectAndMergeModel

/**
 * ViewModel class used for Multi Wallet screens
 */
class FennoLiaViewModel(

        val dispatcher: DispatcherProvider,
        val fennoLiaRepository: FennoLiaRepository?,
        val portfolioRepository: PortfolioCache,
        val errorMapper: PortfolioItemMapper?,
        val stringResource: StringProvider

) : BaseConnectionViewModel() {

    /** The Hilt bases' view-model factory builds it from the Application (no generated graph here). */
    constructor(application: Application) : this(
        DispatcherProvider(),
        null,
        PortfolioCache(Gson(), PortfolioMapper(), DataSource(application, Gson())),
        null,
        StringProvider(application)
    )

    /** The page's connection type (the hub's EXTRA_KEY_CONNECTION_TYPE). */
    var connectionType: ConnectionPortfolio.ConnectionTypes? = null

    /** For the page's jobs (BlockchainSupportRequest, loadPortfolioListJob, fetchConnectionJob). */
    val networkRepository = MultiWalletRepository(Gson(), LoyaltyReferralMapper(InfoMapper(stringResource, 0)))

    /** For connectPortfoliosJob: the portfolio to open with its warning (code 50004), the portfolio connected. */
    val openEvent = MutableLiveData<Pair<String, String>>()
    val connectedEvent = MutableLiveData<PortfolioKt?>()

    /** Sent as the request's merge flag (loadPortfolioListJob). */
    var connected = false

    /**
     * Emits the published fields together with the flag passed to publishFields, which is true
     * only when startChecks publishes.
     */
    private val mutableFieldsState = MutableLiveData<Pair<List<FennoLiaFieldModel>, Boolean>>()
    val fieldsState: MutableLiveData<Pair<List<FennoLiaFieldModel>, Boolean>> = mutableFieldsState

    /**
     * Starts false and is changed only by updateSubmitState.
     */
    private val mutableSubmitEnabled = MutableLiveData(false)
    val submitEnabled: MutableLiveData<Boolean> = mutableSubmitEnabled

    /**
     * Unlike submitEnabled, this is false when any field has an error, including a field whose
     * error is only a 50004 warning.
     */
    private val mutableAllValid = MutableLiveData(false)
    val allValid: MutableLiveData<Boolean> = mutableAllValid

    /** The connect-and-merge candidates posted when the merge button is tapped (ClickHandler kind 4 -> kind 7). */
    val mutableError = MutableLiveData<List<PortfolioConnectAndMergeModel>>()
    val error: MutableLiveData<List<PortfolioConnectAndMergeModel>> = mutableError

    val mutableCompleted = MutableLiveData<Any>()
    val completed: MutableLiveData<Any> = mutableCompleted

    /**
     * Observers only see this list through publishFields, so changes made through replaceField
     * stay hidden until the next publish.
     */
    var fields: MutableList<FennoLiaFieldModel> = ArrayList()
    /** The user's portfolios of this connection a new wallet can merge into (FennoLiaSupplier kind 1). */
    val cachedNetworks = ArrayList<PortfolioConnectAndMergeModel>()
    /** For FennoLiaSupplier kind 1: the portfolio the page adds to; the hub's page opens with none. */
    var existingPortfolio: String? = null
    /**
     * The init block adds the auto-detect entry, so the list is never empty after construction.
     */
    val networks = ArrayList<FennoLiaNetworkModel>()

    /**
     * Cancelled whenever a new lookup starts and when the ViewModel is cleared.
     */
    var validationJob: Job? = null
    private var lookupJob: Job? = null

    var pendingField: FennoLiaFieldModel? = null
    var isRefreshing = false
    var isValidating = false

    /**
     * The auto-detect network must be added before firstOrNull is read, or no first field is
     * created. Afterwards there is one blank field, so both validity flags stay false.
     */
    init {
        networks.add(createAutoDetectNetwork())
        networks.firstOrNull()?.let { addNetworkField(it) }
    }

    /**
     * Its id "auto_detect" is the value that updateSubmitState treats as a field with no network
     * chosen yet.
     */
    fun createAutoDetectNetwork(): FennoLiaNetworkModel {
        return FennoLiaNetworkModel(
            "auto_detect",
            stringResource.getString(R.string.auto_detect,*emptyArray<Any>()),
            imageRes = R.drawable.ic_mw_auto_detect
        )
    }

    /**
     * publishFields(true) runs only after applyFetchedNetworksJob returns inside the same
     * coroutine.
     */
    fun startChecks() {
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            // the networks the connection offers (the chooser's list; a multi-single page's first field)
            applyFetchedNetworksJob(this@FennoLiaViewModel)
            publishFields(true)
        }
    }

    fun isMultiSingleWallet(): Boolean {
        return connectionType == ConnectionPortfolio.ConnectionTypes.MULTI_SINGLE_WALLET
    }

    /**
     * portfolioName is cleared only once merge candidates have been posted. Only
     * MultiWalletException is reported, but every throwable stops loading and emits an analytics
     * event carrying its message, which may be null.
     */
    override fun onError(throwable: Throwable) {
        if (mutableError.value != null) {
            portfolioName = null
        }
        val fennoLiaError = throwable as? MultiWalletException
        fennoLiaError?.let { reportError(this, throwable.message) }
        mutableLoading.value = false
        errorEventLiveData.value = AnalyticsEvent(throwable.message)
    }

    /**
     * showRemove here uses the size before the add, so the first two fields get false and the
     * third gets true. publishFields then recomputes it from the final size.
     */
    fun addNetworkField(network: FennoLiaNetworkModel) {
        fields.add(
            FennoLiaFieldModel(
                id = UUID.randomUUID().toString(),
                network = network,
                showRemove = fields.size > 1
            )
        )
        publishFields(false)
        updateSubmitState()
    }

    /**
     * Finds the field by equality, so only the first equal field is replaced; if the field is not
     * found, nothing happens. Nothing is published.
     */
    fun replaceField(oldField: FennoLiaFieldModel, newFieldModel: FennoLiaFieldModel) {
        val index = fields.indexOf(oldField)
        if (index != -1) {
            fields[index] = newFieldModel
        }
    }

    /**
     * Cancelling first stops a detection started for older text from finishing after the new one
     * and overwriting its result.
     */
    fun lookupAddress(field: FennoLiaFieldModel, text: String) {
        // cancel both jobs
        validationJob?.cancel()
        lookupJob?.cancel()
        lookupJob = viewModelScope
            .launch {
                delayedNetworkDetectJob(this@FennoLiaViewModel, field, text)
            }
    }

    /** The network [address] is on (v7/portfolios/support/{id}/blockchains/{address}); null when unknown. */
    suspend fun blockchainSupportRequest(address: String): FennoLiaNetworkModel? =
        BlockchainSupportRequest(this, address).load() as FennoLiaNetworkModel?

    fun updateSubmitState() {
        // For example, a field with address "0xab" but network still auto_detect makes hasEmpty
        // true, so allValid becomes false.
        val hasEmpty = fields.any { field ->
            // no empty addresses and everything found and valid
            field.address.isBlank() ||
            field.error != null ||
                    (field.network == null || field.network?.id == "auto_detect")
        }
        mutableAllValid.value = !hasEmpty
        // Multi-single pages ignore the network. A field also passes when success is true even if
        // it carries an error, which is the 50004 case set by applyErrors.
        if(isMultiSingleWallet()) {
            val multiSingleFieldsValid = fields.all { m ->
                !m.address.isBlank() && (m.success || m.error == null)
            }
            mutableSubmitEnabled.value = multiSingleFieldsValid
        } else {
            val allValid = fields.all {
                (!it.address.isBlank() && (it.success || it.error == null) && it.network != null) && it.network?.id != "auto_detect"
            }
            mutableSubmitEnabled.value = allValid
        }
    }

    /**
     * Addresses are matched ignoring case, and the first matching error wins. A code 50004 error
     * sets error to its message, success to true and warning to true. Such a field can still pass
     * submitEnabled, but allValid stays false. This method does not call updateSubmitState.
     */
    fun applyErrors(errors: List<ConnectionErrorModel>) {
        fields.forEach {
            val error = errors.firstOrNull { model -> model.address.equals(it.address, true) }
            // set not supported flag
            val success = error == null || error.code == 50004
            val notSupported = error?.code == 50004
            replaceField(it, it.copy(
                error = error?.message,
                success = success,
                warning = notSupported,
                loading = false
            ))
        }
        publishFields(false)
    }

    override fun onCleared() {
        validationJob?.cancel()
        lookupJob?.cancel()
        super.onCleared()
    }



    /**
     * Every field is copied with showRemove taken from the current size, so once two fields exist
     * both show remove, including the first.
     */
    fun publishFields(validating: Boolean) {
        val list = fields.map {
            it.copy(
                showRemove = fields.size > 1
            )
        }
        mutableFieldsState.value = Pair(list, validating)
    }

}
