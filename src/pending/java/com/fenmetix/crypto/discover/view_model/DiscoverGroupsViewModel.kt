/*
 * Feeds a discover screen with a flat list of group headers and their items, plus a one-shot list
 * of portfolio choices for a swipe selector. getDiscoverList loads groups off the main thread and
 * flattens them. getPortfoliosForSwipeView fills the portfolios cache, and updateSelections then
 * turns it into selection models. portfolioId and selectionType are read on both paths, so they
 * should be set before either is called.
 */
package com.fenmetix.crypto.discover.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.walletconnect.BaseViewModel
import com.walletconnect.DiscoverGroupItemModel
import com.walletconnect.DiscoverListItem
import com.walletconnect.DispatcherProvider
import com.walletconnect.GroupMapper
import com.walletconnect.IDiscoverRepository
import com.walletconnect.ItemMapper
import com.walletconnect.PortfolioModelMapper
import com.walletconnect.PortfolioRepository
import com.walletconnect.SingleLiveEvent
import com.walletconnect.UserSettings
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiscoverGroupsViewModel(
    private val dispatcher: DispatcherProvider,
    private val discoverRepository: IDiscoverRepository,
    private val portfolioRepository: PortfolioRepository,
    private val itemMapper: ItemMapper,
    private val groupMapper: GroupMapper,
    private val portfolioModelMapper: PortfolioModelMapper,
) : BaseViewModel() {

    private val _discoverList = MutableLiveData<List<DiscoverListItem>>()
    val discoverList: LiveData<List<DiscoverListItem>> = _discoverList

    private val _portfolioSelections = SingleLiveEvent<List<PortfolioSelectionModel>>()
    val portfolioSelections: LiveData<List<PortfolioSelectionModel>> = _portfolioSelections

    /**
     * Cleared and refilled on each getPortfoliosForSwipeView call, and read only by
     * updateSelections.
     */
    private val portfolios = arrayListOf<PortfolioModel>()

    var portfolioId: String? = null

    var selectedId: String? = null

    var selectionType = PortfolioSelectionType.MY_PORTFOLIOS

    /**
     * Maps each cached portfolio with the current currency and with portfolioId marking the
     * selected one, then puts the "my crypto" entry first, so two portfolios give three
     * selections. The list is sent through a SingleLiveEvent.
     */
    private fun updateSelections() {
        val selections = portfolios.map {
            portfolioModelMapper.map(it, UserSettings.getCurrency(), portfolioId)
        }.toMutableList()
        val myCryptoSelection = portfolioModelMapper.createSelection(
            selected = portfolioId,
            manualSyncSelected = false,
            selectionType = selectionType,
            isManageMode = false
        )
        selections.add(0, myCryptoSelection)
        _portfolioSelections.value = selections
    }

    fun getDiscoverList(loading: Boolean) {
        viewModelScope.launch(dispatcher.main() + exceptionHandler) {
            // The indicator is raised only when asked for, but it is lowered after every load that
            // finishes.
            if (loading) {
                loadingIndicator.value = true
            }
            val data = withContext(dispatcher.io()) {
                discoverRepository.getDiscoverList(portfolioId)
            }
            // Each DTO becomes two entries, a header followed by its items, so three DTOs give six
            // list entries in DTO order.
            val models = data.fold(arrayListOf<DiscoverListItem>()) { list, dto ->
                val group = DiscoverGroupModel(
                    dto.id,
                    dto.name,
                    (itemMapper.groupMapper as GroupMapper).map(dto)
                )
                list.add(group)

                val item = DiscoverGroupItemModel(dto.id, groupMapper.map(dto))
                list.add(item)
                list
            }
            loadingIndicator.value = false
            _discoverList.value = models
        }
    }

    fun getPortfoliosForSwipeView() {
        viewModelScope.launch(exceptionHandler + dispatcher.main()) {
            portfolios.clear()
            // Presence is checked for MY_PORTFOLIOS, while the list that loads is for
            // selectionType. Until portfolios exist, the method retries every 300 ms by launching
            // a fresh coroutine, and this goes on until viewModelScope is cancelled.
            if (portfolioRepository.hasPortfolios(PortfolioSelectionType.MY_PORTFOLIOS)){
                val list = portfolioRepository.getPortfolios(selectionType)
                portfolios.addAll(list)
                updateSelections()
            } else {
                delay(300)
                getPortfoliosForSwipeView()
            }
        }
    }
}
