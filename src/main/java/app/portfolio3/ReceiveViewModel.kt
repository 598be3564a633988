/*
 * Keeps the state of a receive screen: the chosen receive model, the portfolio selection items,
 * and LiveData for the address, coin, network, extra fields and errors. refreshReceiveState clears
 * what is shown, then either shows a known deposit address at once or starts loading coins. The
 * click listeners lead into fetchDepositAddress, onCoinSelected and onNetworkSelected. Every
 * portfolio lookup goes through the cache, using the selection type read from app preferences on
 * each call.
 */
package app.portfolio3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AppPreferences
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.labels2.LabelProvider
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.R
import app.data.PortfolioDataSource
import tf.DependencyType
import app.mapper.PortfolioItemMapper
import app.list.ActionListFactory
import portfolioutils.MathUtils
import receivemapper.PortfolioReceiveMapper
import selection.isAllChainsSelected
import com.fenmetix.crypto.portfolio_v2.model.AdditionalFieldModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioReceiveModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.ReceiveCoinModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveNetworkModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ReceiveViewModel(
    private val dispatcher: DispatcherProvider,
    internal val portfoliosRepository: PortfolioCache,
    internal val preferences: PortfolioDataSource,
    private val resources: LabelProvider,
    internal val mapper: PortfolioReceiveMapper,
    private val itemFactory: PortfolioItemMapper,
) : BaseViewModel() {

    /**
     * Holds the most recent network load so that fetchDepositAddress can cancel it before starting
     * another.
     */
    private var loadJob: Job? = null
    internal var selectedReceiveModel: PortfolioReceiveModel? = null
    internal val portfolioItems = ArrayList<PortfolioModel>()
    internal val coinItems = ArrayList<ReceiveCoinModel>()
    internal val networkItems = ArrayList<ReceiveNetworkModel>()
    /**
     * Set back to true whenever selectPortfolio resolves a portfolio.
     */
    internal var shouldReload: Boolean = true

    /**
     * Maps the models one by one, keeping their order, and passes isSelected=false for each.
     * getActivePortfolioId is called again for every item.
     */
    internal fun buildItems(list: List<PortfolioModel>): ArrayList<PortfolioSelectionModel> {
        val list1 = ArrayList<PortfolioSelectionModel>()
        list.forEach { item ->
            list1.add(
                itemFactory.map(
                    item,
                    getActivePortfolioId(),
                    isDepositSupported = item.depositSupported,
                    isSelected = false, featureEnabled = true
                )
            )
        }
        return list1
    }

    internal val selectionItems = ArrayList<PortfolioSelectionModel>()
    internal val addressLive = MutableLiveData<String?>()
    internal val selectedCoinLive = MutableLiveData<Any?>()
    internal val networkLive = MutableLiveData<Any?>()
    internal val selectionLive = MutableLiveData<PortfolioSelectionModel?>()
    internal val receiveNameLive = MutableLiveData<String?>()
    internal val portfolioSelectionsLive = MutableLiveData<ArrayList<PortfolioSelectionModel>?>()
    internal val networkChoiceLive = MutableLiveData<ArrayList<ReceiveNetworkModel>?>()
    internal val coinChoiceLive = MutableLiveData<ArrayList<ReceiveCoinModel>?>()
    internal val portfolioChoiceLive = MutableLiveData<com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel?>()
    internal val additionalFieldsLive = MutableLiveData<List<AdditionalFieldModel>?>()
    internal val additionalInfoLive = MutableLiveData<String?>()
    internal val destinationTagLive = MutableLiveData<Int?>()
    internal val errorLive = MutableLiveData<String?>()

    private val portfolioListener =
        ClickListener<PortfolioSelectionModel> {
            // Clicks on disabled portfolio items are ignored. Enabled ones load networks with no
            // coin id.
            if (it.enabled) {
                fetchDepositAddress(it.id, null)
            }
        }
    private val networkListener =
        ClickListener<ReceiveNetworkModel> {
            onNetworkSelected(it)
        }
    private val coinListener =
        ClickListener<ReceiveCoinModel> {
            onCoinSelected(it)
        }

    /**
     * Rebuilds selectionItems: the parent comes first, but only when it supports deposits,
     * followed by all of its sub-portfolios.
     */
    private fun updateSelectionItems(model: PortfolioModel) {
        selectionItems.clear()
        if (model.depositSupported) {
            selectionItems.add(
                itemFactory.map(
                    model,
                    selectedReceiveModel?.id,
                    isDepositSupported = true, isSelected = false, featureEnabled = true
                )
            )
        }
        model.subPortfolios ?.let {
            selectionItems.addAll(it.map { item ->
                val selectedId = selectedReceiveModel?.id
                val selectionModel = itemFactory.map(
                    item,
                    selectedId,
                    isDepositSupported = item.depositSupported, isSelected = false, featureEnabled = true
                )
                selectionModel
            })
        }
        // The first item marked selected is published. Failing that, the first item is published,
        // so a parent without deposit support and with unselected subs A and B publishes A. An
        // empty list leaves selectionLive as it is.
        selectionItems.firstOrNull { it.selected }?.let {
            selectionLive.value = it
            return
        }
        if (selectionItems.firstOrNull() != null) {
            selectionLive.value = selectionItems.firstOrNull()
        }
    }

    internal fun refreshReceiveState() {
        // These four values are cleared first so that an earlier coin, network, note or selection
        // does not stay on screen.
        selectedCoinLive.value = null
        networkLive.value = null
        additionalInfoLive.value = null
        selectionLive.value = null
        val depositAddress = selectedReceiveModel?.depositAddress
        if (depositAddress != null) {
            // selectMultiChainParent may fill and publish the selection list as a side effect. The
            // name is set here only when it returns false.
            if (!selectMultiChainParent()) {
                receiveNameLive.value = selectedReceiveModel?.name
            }
            destinationTagLive.value = -2
            addressLive.value = depositAddress
            additionalFieldsLive.value = ActionListFactory.create(
                AdditionalFieldModel(
                    resources.stringResource.getString(
                        R.string.receive_label_destination_address_and_memo
                    ),
                    depositAddress
                )
            )
        } else {
            receiveNameLive.value = selectedReceiveModel?.name
            loading.value = true
            // The id is read before the launch, so a later change to selectedReceiveModel does not
            // change which coins load. A null id ends the coroutine without loading.
            val selectedId = selectedReceiveModel?.id
            viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
                loadCoins(selectedId ?: return@launch)
            }
        }
    }

    private fun getSelectedBlockchain(): String? {
        // Returns "all_networks" when the selected item reports that all chains are selected.
        // Otherwise it returns the model's blockchain, which is null if no model is set.
        return if (selectionItems.firstOrNull { it.selected } ?.isAllChainsSelected() == true) {
            "all_networks"
        } else {
            selectedReceiveModel?.blockchain
        }
    }

    internal fun findPortfolio(s: String?): PortfolioModel? {
        return if (s != null) portfoliosRepository.getPortfolioModel(s, getSelectionType()) else null
    }

    internal fun fetchDepositAddress(s: String?, s2: String?) {
        // The previous load is cancelled even when s is null and nothing new starts.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            loadNetworks(s ?: return@launch, s2)
        }
    }

    fun getActivePortfolioId(): String? {
        // For a CHILD with a parent that is found and multi-chain, the parent's id is returned. In
        // every other case, including a missing parent or parentId, the model's own id is
        // returned.
        if (selectedReceiveModel?.dependencyType == DependencyType.CHILD) {
            selectedReceiveModel?.parentId?.let {
                val parentPortfolio = findPortfolio(it)
                val portfolioId = if (parentPortfolio == null) {
                    null
                } else if (parentPortfolio.isMultiChain == true) {
                    it
                } else {
                    selectedReceiveModel?.id
                }
                if (portfolioId != null) {
                    return portfolioId
                }
            }
            return selectedReceiveModel?.id
        } else {
            return selectedReceiveModel?.id
        }
    }

    /** The coin the address is for (PortfolioReceiveCallback kinds 14/15): none for a wallet. */
    internal fun selectedCoinId(): String? = (selectedCoinLive.value as? com.fenmetix.crypto.portfolio_v2.model.CoinModel)?.id

    /** What kind of portfolio receives (PortfolioReceiveCallback kinds 14/15, an analytics label). */
    internal fun receiveType(): com.fenmetix.crypto.portfolio_v2.enums.PortfolioType =
        selectedReceiveModel?.type ?: com.fenmetix.crypto.portfolio_v2.enums.PortfolioType.UNKNOWN

    internal fun getSelectionType(): PortfolioSelectionType {
        return PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType())
    }

    /**
     * Returns true, and rebuilds the selection items from the multi-chain portfolio, when the
     * selected portfolio is a multi-chain parent or a child whose parent is multi-chain. It
     * returns false when nothing is found or neither condition holds.
     */
    internal fun selectMultiChainParent(): Boolean {
        val findPortfolio = findPortfolio(selectedReceiveModel?.id)
        return if (findPortfolio == null) {
            false
        } else if (MathUtils.isParentPortfolio(findPortfolio) && findPortfolio.isMultiChain == true) {
            updateSelectionItems(findPortfolio)
            true
        } else if (!MathUtils.isChildPortfolio(findPortfolio)) {
            false
        } else {
            val findPortfolio2 = findPortfolio(findPortfolio.parentId)
            if (findPortfolio2?.isMultiChain == true) {
                updateSelectionItems(findPortfolio2)
                true
            } else {
                false
            }
        }
    }

    internal fun onCoinSelected(model: ReceiveCoinModel) {
        // Setting the coin starts a new network load for the same portfolio with this coin's id,
        // which cancels any load still running.
        destinationTagLive.value = -1
        selectedCoinLive.value = model.coinModel
        fetchDepositAddress(selectedReceiveModel?.id, model.coinModel.id)
    }

    internal fun onNetworkSelected(model: ReceiveNetworkModel) {
        addressLive.value = model.address
        networkLive.value = model.network
        additionalFieldsLive.value = model.additionalFields
        // A null additionalInfo leaves the previous value in place. Only refreshReceiveState
        // clears it.
        model.additionalInfo?.let {
            additionalInfoLive.value = it
        }
    }
}
