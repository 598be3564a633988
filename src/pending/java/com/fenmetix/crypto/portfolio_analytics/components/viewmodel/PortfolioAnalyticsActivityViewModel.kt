/*
 * Builds the portfolio picker for the analytics screen. getPortfoliosForSwipeView loads portfolios
 * on the dispatcher's b() context, maps each one to a selection model, puts one extra mapped entry
 * in front, publishes the list to portfolios and then calls syncSelection. syncSelection looks up
 * the selected id among the loaded portfolios and their nested children, then either rebuilds
 * portfolioSelections through populateSelections or publishes null to selectedPortfolio.
 * findPortfolio and resolvePortfolioId read swipePortfolios, so their answers depend on the last
 * finished load.
 */
package com.fenmetix.crypto.portfolio_analytics.components.viewmodel

import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsSectionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.walletconnect.d06
import com.walletconnect.dtd
import com.walletconnect.f8c
import com.walletconnect.g66
import com.walletconnect.iy0
import com.walletconnect.mn
import com.walletconnect.my5
import com.walletconnect.ny1
import com.walletconnect.p79
import com.walletconnect.y3a
import com.walletconnect.ym0
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PortfolioAnalyticsActivityViewModel(
    private val dispatcher: my5,
    private val portfolioMapper: y3a,
    private val portfolioRepository: d06
) : ym0() {

    /**
     * Holds the whole picker list, with the entry from portfolioMapper.b at index 0.
     */
    private val portfoliosMutable = f8c<List<PortfolioSelectionModel>>()
    val portfolios: f8c<List<PortfolioSelectionModel>> = portfoliosMutable

    private val selectedPortfolioMutable = f8c<PortfolioSelectionModel?>()
    val selectedPortfolio: f8c<PortfolioSelectionModel?> = selectedPortfolioMutable

    /**
     * The top-level portfolios from the last load. It is cleared when a load starts, so during the
     * fetch findPortfolio can only answer from the repository.
     */
    private val swipePortfolios = arrayListOf<PortfolioModel>()
    var selectedPortfolioId: String? = null
    var selectedPortfolioType = PortfolioSelectionType.MY_PORTFOLIOS
    var analyticsSectionType = AnalyticsSectionType.AssetAllocations
    var currentPortfolioId: String? = null
    var defaultNetworkId: String? = null
    /**
     * The portfolio passed to populateSelections followed by its g0 children. It is rebuilt on
     * each call and read by getSelectedNetworkId.
     */
    private val portfolioSelections = arrayListOf<PortfolioSelectionModel>()

    fun getPortfoliosForSwipeView() {
        p79.N(this).launch(e + dispatcher.a()) {

            // Cleared before the fetch so that a repeated call does not append duplicates.
            swipePortfolios.clear()
            val portfoliosData =
                withContext(dispatcher.b()) {
                    portfolioRepository.b(false, selectedPortfolioType)
                }

            swipePortfolios += portfoliosData

            val selectionPortfolios = swipePortfolios.map {
                portfolioMapper.a(
                    portfolioModel = it,
                    connectedWallets = dtd.J(),
                    selectedPortfolioId = resolvePortfolioId()
                )
            }
            val portfoliosResult = selectionPortfolios.toMutableList()

            val addPortfolioMapped = portfolioMapper.b(
                selectedPortfolioId = resolvePortfolioId(),
                isAppBarRenameIdentifierEnabled = false,
                selectedPortfolioType = selectedPortfolioType,
                false
            )

            // Inserted at index 0 so this entry comes before every mapped portfolio.
            portfoliosResult.add(0, addPortfolioMapped)

            portfoliosMutable.m(portfoliosResult)

            // Runs after the list is filled, so findPortfolio searches the freshly loaded
            // portfolios.
            syncSelection()
        }
    }

    private fun syncSelection() {
        val selectedPortfolio = findPortfolio(portfolioId = selectedPortfolioId)

        // The first branch that matches wins. syncCompletely is false only when the id matches no
        // portfolio or the parent cannot be found, and both cases publish null below.
        val syncCompletely = when {
            selectedPortfolio == null -> false
            g66.C0(selectedPortfolio) && selectedPortfolio.t0 -> {
                populateSelections(
                    selectedPortfolio = selectedPortfolio,
                    trackSelection = false
                )
                true
            }
            !g66.u0(selectedPortfolio) -> {
                selectedPortfolioMutable.m(null)
                true
            }
            else -> {
                // Example: for a child whose parent is found with t0 true, the selections come
                // from the parent. If that parent has t0 false, null is published. If the parent
                // is missing, control falls through to the null below.
                val parent = findPortfolio(portfolioId = selectedPortfolio.b)
                if (parent != null) {
                    if (parent.t0) {
                        populateSelections(
                            selectedPortfolio = parent,
                            trackSelection = false
                        )
                    } else {
                        selectedPortfolioMutable.m(null)
                    }
                    true
                } else {
                    false
                }
            }
        }

        if (!syncCompletely) {
            selectedPortfolioMutable.m(null)
        }
    }

    fun populateSelections(
        selectedPortfolio: PortfolioModel,
        trackSelection: Boolean
    ) {
        portfolioSelections.clear()
        // Read once so that the parent and every child are mapped against the same id.
        val selectedPortfolioId = selectedPortfolioId

        portfolioSelections += portfolioMapper.a(
            portfolioModel = selectedPortfolio,
            connectedWallets = dtd.J(),
            selectedPortfolioId = selectedPortfolioId,
            isFullAccessSelection = true
        )

        val portfolioSelections = selectedPortfolio.g0?.map {
            portfolioMapper.a(
                portfolioModel = it,
                connectedWallets = dtd.J(),
                selectedPortfolioId = selectedPortfolioId,
                isFullAccessSelection = true,
                isSwipeDeleteEnabled = selectedPortfolio.k0 == null
            )
        }
        portfolioSelections?.let(this@PortfolioAnalyticsActivityViewModel.portfolioSelections::addAll)

        // The first entry for which X holds is published. If none holds, ny1.I1 is applied to the
        // list, which always contains at least the parent entry.
        val portfolioSelectionModel = this@PortfolioAnalyticsActivityViewModel.portfolioSelections.let {
            it.firstOrNull(PortfolioSelectionModel::X) ?: ny1.I1(it)
        }
        selectedPortfolioMutable.m(portfolioSelectionModel)

        // syncSelection always passes false, so only outside callers can trigger this tracking
        // call.
        if (trackSelection) {
            mn.R(
                "analytics",
                getSelectedNetworkId(),
                currentPortfolioId,
                selectedPortfolioType.name.lowercase(Locale.ROOT)
            )
        }
    }

    fun getSelectedNetworkId(): String? {
        val portfolioSelectionModel = portfolioSelections.firstOrNull(PortfolioSelectionModel::X)
        // Returns the literal "all_networks" when the first entry for which X holds passes iy0.m.
        // Otherwise it returns defaultNetworkId, which may be null.
        return if (portfolioSelectionModel != null && iy0.m(portfolioSelectionModel)) {
            "all_networks"
        } else {
            defaultNetworkId
        }
    }

    fun findPortfolio(portfolioId: String?): PortfolioModel? {
        portfolioId ?: return null
        // Flattens one level only: each top-level portfolio followed by its g0 children.
        // Grandchildren are never searched.
        val swipePortfoliosCopy = arrayListOf<PortfolioModel>()
        swipePortfolios.forEach {
            swipePortfoliosCopy.add(it)
            it.g0?.let(swipePortfoliosCopy::addAll)
        }
        // Falls back to the repository only when no loaded portfolio has a matching a.
        return swipePortfoliosCopy.firstOrNull { portfolioModel ->
            portfolioModel.a == portfolioId
        } ?: portfolioRepository.l(portfolioId, selectedPortfolioType)
    }

    /**
     * Example: if the selected id "c1" names a portfolio that passes g66.u0, and its b "p1"
     * resolves to a portfolio with t0 true, the result is "p1". In every other case
     * selectedPortfolioId comes back unchanged.
     */
    fun resolvePortfolioId(): String? {
        val portfolioModel = findPortfolio(selectedPortfolioId)
        return if (portfolioModel != null && g66.u0(portfolioModel)) {
            portfolioModel.b?.takeIf { parentId ->
                findPortfolio(parentId)?.t0 ?: false
            }
        } else {
            null
        } ?: selectedPortfolioId
    }

    /**
     * Any id other than the three listed maps to FeesPaid.
     */
    fun toSectionType(checkedId: Int) = when (checkedId) {
        R.id.rb_analytics_section_asset_allocations -> AnalyticsSectionType.AssetAllocations
        R.id.rb_analytics_section_portfolio_performance -> AnalyticsSectionType.PortfolioPerformance
        R.id.rb_analytics_section_wallet_analyser -> AnalyticsSectionType.WalletAnalyzer
        else -> AnalyticsSectionType.FeesPaid
    }
}
