/*
 * Drives a receive screen: given receiveModel, it either loads the portfolio's receivable coins
 * and picks one, or, when the model already carries an address, passes that address on with its
 * mapped additional fields. Picking a coin starts a deposit request through s3b.h. While the
 * answer is "pending" the request is repeated every 100 ms, and the networks it returns feed
 * network selection, which sets the address, network, fields and memo. Portfolio lookups search
 * the in-memory portfolios plus one level of sub-portfolios, then fall back to the portfolios
 * repository. refresh reads receiveModel, so it must run after the model is set;
 * onPortfolioSelected does both.
 */
package com.fenmetix.crypto.portfolio_v2.viewmodel

import android.view.View
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio_v2.model.AdditionalFieldModel
import com.fenmetix.crypto.portfolio_v2.model.CoinModel
import com.fenmetix.crypto.portfolio_v2.model.NetworkModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioReceiveModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.ReceiveCoinModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveNetworkModel
import com.fenmetix.crypto.portfolio_v2.repository.PortfoliosReceiveRepository
import com.walletconnect.d06
import com.walletconnect.dtd
import com.walletconnect.f8c
import com.walletconnect.g06
import com.walletconnect.g66
import com.walletconnect.hca
import com.walletconnect.iy0
import com.walletconnect.k4f
import com.walletconnect.k6a
import com.walletconnect.mn
import com.walletconnect.my5
import com.walletconnect.ny1
import com.walletconnect.oxd
import com.walletconnect.pwa
import com.walletconnect.ri8
import com.walletconnect.s3b
import com.walletconnect.u42
import com.walletconnect.w7c
import com.walletconnect.wy9
import com.walletconnect.y3a
import com.walletconnect.ym0
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PortfolioReceiveViewModel(
    private val dispatcher: my5,
    private val portfoliosRepository: d06,
    private val receiveRepository: g06,
    private val mapper: oxd,
    private val receiveMapper: u42,
    private val selectionFactory: y3a,
) : ym0() {
    /**
     * Holds the current deposit fetch. refresh and every new fetch cancel it first, so only the
     * latest request's networks are applied.
     */
    private var networkJob: Job? = null

    /**
     * Input for refresh. When it has an address the coin list is skipped; otherwise its
     * portfolioId scopes the coin request.
     */
    var receiveModel: PortfolioReceiveModel? = null

    /**
     * Despite its name, this receives an address: the model's address in refresh and the network's
     * address in selectNetwork. It gets null when the deposit request fails or returns no
     * networks.
     */
    val selectedCoinId: f8c<String> = f8c()
    val selectedCoin: f8c<CoinModel> = f8c()
    val selectedNetwork: f8c<NetworkModel> = f8c()
    val selectedPortfolio: f8c<PortfolioSelectionModel> = f8c()
    val depositAddress: ri8<String> = ri8()
    val portfolioSelections: f8c<List<PortfolioSelectionModel>> = f8c()
    val receiveCoins: f8c<ArrayList<ReceiveCoinModel>> = f8c()
    val receiveNetworks: f8c<ArrayList<ReceiveNetworkModel>> = f8c()
    val selectionIntent: f8c<PortfolioSelectionIntentModel> = f8c()
    val additionalFields: f8c<List<AdditionalFieldModel>> = f8c()
    val memo: f8c<String> = f8c()
    /**
     * Takes -2 when refresh uses an address already in the model and -1 once a coin is picked from
     * the list.
     */
    val selectionState: f8c<Int> = f8c()
    val errorMessage: f8c<String> = f8c()

    /**
     * Rebuilt in full by updateSelections; getSelectedFilterId reads the item marked selected from
     * it.
     */
    private val selectionItems = arrayListOf<PortfolioSelectionModel>()

    /**
     * coinItems and networkItems are cleared and refilled in place, so the lists the click
     * listeners hand to receiveCoins and receiveNetworks are these same instances.
     */
    private var coinItems: ArrayList<ReceiveCoinModel> = arrayListOf()
    private var networkItems: ArrayList<ReceiveNetworkModel> = arrayListOf()
    private var portfolios: ArrayList<PortfolioModel> = arrayListOf()

    var forceReload: Boolean = true

    val receiveCoinsClickListener: w7c = ReceiveCoinsClickListener()
    val receiveNetworksClickListener: w7c = ReceiveNetworksClickListener()
    val continueClickListener: w7c = ContinueClickListener()

    fun refresh() {
        // Cancels any in-flight deposit request so a result for the old model cannot overwrite the
        // selection cleared below.
        networkJob?.cancel()
        selectedCoin.m(null)
        selectedNetwork.m(null)
        memo.m(null)
        selectedPortfolio.m(null)

        val model = receiveModel
        val coinId = model?.address

        // Example: a model with portfolioId set but address null takes this branch and loads coins
        // for that portfolio. A null model loads coins with a null portfolioId.
        if (model == null || coinId == null) {
            depositAddress.m(receiveModel?.depositAddress)

            c.m(true)
            val portfolioId = receiveModel?.portfolioId
            // Runs on dispatcher.a() and switches the repository call to dispatcher.b(). c is
            // given true before the load and false after it.
            viewModelScope.launch(dispatcher.a() + e) {
                val coins = withContext(dispatcher.b()) {
                    receiveRepository.getReceiveCoins(portfolioId)
                }
                coinItems.clear()
                coinItems += coins
                // The coin that ny1.I1 picks from the list goes to selectCoin, which starts the
                // network request. When ny1.I1 returns null, nothing is selected.
                ny1.I1(coinItems)?.let(
                    block = ::selectCoin,
                )
                c.m(false)
            }

            return
        }

        // The deposit address is passed on only when no multi-chain selection list was built.
        // Otherwise depositAddress keeps its previous value.
        if (!selectPortfolioIfNeeded()) {
            depositAddress.m(receiveModel?.depositAddress)
        }

        selectionState.m(-2)
        selectedCoinId.m(coinId)
        // The fields come from mapper.a for the address, passed through k4f.r0.
        additionalFields.m(
            k4f.r0(mapper.a(coinId)),
        )
    }

    fun onPortfolioSelected(
        portfolioSelection: PortfolioSelectionModel,
    ) {
        // An unknown id returns without changing anything. A found portfolio is mapped into a new
        // receive model, and the screen is rebuilt from it.
        val selected = findPortfolio(
            id = portfolioSelection.id,
        ) ?: return
        forceReload = true
        receiveModel = receiveMapper.r(selected)
        refresh()
    }

    fun getSelectedFilterId(): String? {
        // If no item is selected, or the selected item fails iy0.m, the filter falls back to the
        // model's networkId.
        val selected = selectionItems.firstOrNull { item ->
            item.isSelected
        }.takeIf { item ->
            item != null && iy0.m(item)
        }

        return when {
            selected != null -> {
                "all_networks"
            }

            else -> {
                receiveModel?.networkId
            }
        }
    }

    private fun findPortfolio(
        id: String?,
    ): PortfolioModel? {
        if (id == null) {
            return null
        }

        // Flattens one level: top-level portfolios and their direct sub-portfolios. Example: a
        // grandchild's id is not found here and is looked up in the repository with the current
        // selection type.
        val portfolioDataSet = arrayListOf<PortfolioModel>()
        portfolios.forEach { element ->
            portfolioDataSet += element
            element.subPortfolios?.let(portfolioDataSet::addAll)
        }

        return portfolioDataSet.find { portfolio ->
            portfolio.id == id
        } ?: portfoliosRepository.l(id, getSelectionType())
    }

    private fun fetchReceiveNetworks(
        portfolioId: String?,
        coinId: String?,
    ) {
        networkJob?.cancel()
        networkJob = viewModelScope.launch(dispatcher.a() + e) {
            c.m(true)

            val response = withContext(dispatcher.b()) {
                val repository = receiveRepository as PortfoliosReceiveRepository
                // Bridges the callback-based request into this coroutine; hca receives the
                // continuation and the repository.
                suspendCoroutine<pwa> { continuation ->
                    val url = "${s3b.d}v5/portfolios/$portfolioId/deposit"
                    s3b.h.L(
                        if (coinId != null) "$url?coinId=$coinId" else url,
                        s3b.b.GET,
                        s3b.h.j(),
                        null,
                        hca(continuation, repository),
                    )
                }
            }

            // Branches on the response's a value: "pending" retries, "error" passes b to
            // errorMessage, and anything else takes c as the network list.
            when (response.a) {
                "pending" -> {
                    // Asks again after a short delay while the response is pending
                    delay(100)
                    // The repeated call cancels this job and launches a new one with the same
                    // arguments, so polling continues every 100 ms until the answer is not
                    // "pending".
                    fetchReceiveNetworks(
                        portfolioId = portfolioId,
                        coinId = coinId,
                    )
                }

                "error" -> {
                    errorMessage.m(
                        value = response.b,
                    )
                    selectedCoinId.m(
                        value = null,
                    )
                }

                else -> {
                    // An empty list clears selectedCoinId instead of selecting a network.
                    networkItems.clear()
                    networkItems += response.c
                    if (networkItems.isNotEmpty()) {
                        ny1.I1(networkItems)?.let(
                            block = ::selectNetwork,
                        )
                    } else {
                        selectedCoinId.m(
                            value = null,
                        )
                    }
                }
            }

            // Runs after every branch, including the pending one once it has launched its
            // replacement job.
            c.m(false)
        }
    }

    /**
     * Converts dtd.h() with PortfolioSelectionType.fromValue on each call; findPortfolio and the
     * continue listener use the result.
     */
    fun getSelectionType(): PortfolioSelectionType {
        return dtd.h().run {
            PortfolioSelectionType.fromValue(this)
        }
    }

    /**
     * Example: a CHILD model whose parent is multi-chain yields the parent's id. A CHILD whose
     * parent is single-chain or not found yields the model's own portfolioId, and so does any
     * other type.
     */
    private fun resolvePortfolioId(): String? {
        return if (receiveModel != null) {
            when (receiveModel?.portfolioType) {
                wy9.CHILD -> {
                    val id = receiveModel?.parentPortfolioId
                    val parent = findPortfolio(
                        id = id,
                    )
                    if (parent != null && parent.isMultiChain) {
                        id
                    } else {
                        receiveModel?.portfolioId
                    }
                }

                else -> {
                    receiveModel?.portfolioId
                }
            }
        } else {
            null
        }
    }

    /**
     * Returns true only after building selections. That happens for the portfolio itself when
     * g66.C0 holds and it is multi-chain, or for its parent when g66.u0 holds and the parent is
     * multi-chain. Every other case returns false, including an unknown id.
     */
    private fun selectPortfolioIfNeeded(): Boolean {
        val selectable = findPortfolio(
            id = receiveModel?.portfolioId,
        ) ?: return false

        when {
            (g66.C0(selectable) && selectable.isMultiChain) -> {
                updateSelections(
                    selected = selectable,
                )
                return true
            }

            g66.u0(selectable) -> {
                val parent = findPortfolio(
                    id = selectable.parentId,
                ) ?: return false

                if (parent.isMultiChain) {
                    updateSelections(
                        selected = parent,
                    )
                    return true
                }
            }
        }

        return false
    }

    fun selectCoin(
        selectedCoin: ReceiveCoinModel,
    ) {
        selectionState.m(-1)
        this.selectedCoin.m(
            value = selectedCoin.coin,
        )
        // The deposit request uses the model's portfolioId, not resolvePortfolioId.
        fetchReceiveNetworks(
            portfolioId = receiveModel?.portfolioId,
            coinId = selectedCoin.coin.id,
        )
    }

    /**
     * Applies one network entry: its address, network, additional fields and memo are each passed
     * on, so picking another network replaces all four.
     */
    fun selectNetwork(
        selectedNetwork: ReceiveNetworkModel,
    ) {
        selectedCoinId.m(
            value = selectedNetwork.address,
        )
        this.selectedNetwork.m(
            value = selectedNetwork.network,
        )
        additionalFields.m(
            value = selectedNetwork.additionalFields,
        )
        // A null memo clears the current memo value.
        memo.m(selectedNetwork.memo)
    }

    /**
     * The parent gets an entry only if it is selectable, while every direct sub-portfolio gets
     * one, with the EVM path hidden when the parent has no evmPath. The item marked selected, or
     * else ny1.I1's pick, goes to selectedPortfolio. When neither yields an item,
     * selectedPortfolio is left unchanged.
     */
    private fun updateSelections(
        selected: PortfolioModel,
    ) {
        selectionItems.clear()
        if (selected.isSelectable) {
            selectionItems.add(
                selectionFactory.a(
                    selected,
                    dtd.J(),
                    receiveModel?.portfolioId,
                    hasParent = true,
                ),
            )
        }
        selected.subPortfolios?.let { items ->
            selectionItems.addAll(
                items.map { item ->
                    selectionFactory.a(
                        item,
                        dtd.J(),
                        receiveModel?.portfolioId,
                        hasParent = true,
                        shouldHideEvmFromPath = selected.evmPath == null,
                    )
                },
            )
        }

        (
            selectionItems.find { model ->
                model.isSelected
            } ?: ny1.I1(selectionItems)
            )?.let(
            selectedPortfolio::m,
        )
    }

    private fun toSelectionModels(
        portfolios: List<PortfolioModel>,
    ): List<PortfolioSelectionModel> {
        // Sorted with the k6a comparator. Each entry is matched against resolvePortfolioId(),
        // which is evaluated again for every portfolio, and no entry is expandable.
        return portfolios.sortedWith(k6a()).mapTo(mutableListOf()) { portfolio ->
            selectionFactory.a(
                portfolio,
                dtd.J(),
                resolvePortfolioId(),
                isSelectable = portfolio.isSelectable,
                isExpandable = false,
            )
        }
    }

    private inner class ReceiveCoinsClickListener : w7c {
        override fun a(
            view: View,
        ) {
            receiveCoins.m(
                value = coinItems,
            )
        }
    }

    private inner class ReceiveNetworksClickListener : w7c {
        override fun a(
            view: View,
        ) {
            receiveNetworks.m(
                value = networkItems,
            )
        }
    }

    private inner class ContinueClickListener : w7c {
        override fun a(
            view: View,
        ) {
            // Passes "receive", the connection id and the lowercase selection type name to mn.a.U
            // before the intent is built.
            mn.a.U(
                "receive",
                receiveModel?.connection?.id,
                getSelectionType().name.lowercase(),
            )
            toSelectionModels(
                portfolios = portfolios,
            )
            // selectedId comes from resolvePortfolioId(), so for a child of a multi-chain parent
            // the intent carries the parent's id.
            selectionIntent.m(
                value = PortfolioSelectionIntentModel(
                    source = PortfolioSelectionSource.Receive,
                    selectedId = resolvePortfolioId(),
                    dynamicLayout = false,
                    showTypeSelector = false,
                    type = getSelectionType(),
                ),
            )
        }
    }
}
