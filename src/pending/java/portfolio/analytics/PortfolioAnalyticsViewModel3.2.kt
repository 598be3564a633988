// The rest of portfolio.analytics.PortfolioAnalyticsViewModel3 (built): the multi-chain network selector of the analytics
// screen and the sub-portfolio's parent id. They wait because app.mappers.PortfolioItemMapper (toSelectionModel),
// app.portfolioutils.MathUtils (isSubPortfolio, isWalletPortfolio), app.selection.FragmentViewModelFactories
// (isSinglePortfolioType, isSharedPortfolioType), DrawableUtils.isAllNetworksItem and the selection state
// AnalyticsSelectionState (selectionStateView, observed by PortfolioAnalyticsActivity with PortfolioAnalyticsActions
// kind 5) are in no file. The activity's selector stays hidden until they come.
package portfolio.analytics

/*
    private val selectionState: M<AnalyticsSelectionState?> = M(1)
    val selectionStateView: M<AnalyticsSelectionState?>
        get() = selectionState

    /**
     * Fills the selector with the portfolio first, then each of its sub-portfolios, and publishes
     * one selected entry; publishes null when the selection type is neither single nor shared.
     */
    private fun buildSelections(model: PortfolioModel, tracked: Boolean) {
        val shouldShow =
            FragmentViewModelFactories.isSinglePortfolioType(portfolioSelectionType) ||
                FragmentViewModelFactories.isSharedPortfolioType(portfolioSelectionType)
        if (!shouldShow) {
            selectedPortfolioLiveData.l(null)
            return
        }

        // Cleared before rebuilding so that repeated calls do not keep entries from an earlier
        // portfolio.
        selections.clear()
        selections.add(
            selectionFactory.toSelectionModel(
                portfolio = model,
                selectedPortfolioId = selectedPortfolioId,
                isSelectable = true
            )
        )

        // The edit icon is shown on sub-portfolios only when the parent has no wallet address.
        model.subPortfolios?.let { subPortfolios ->
            selections += subPortfolios.map { subPortfolio ->
                selectionFactory.toSelectionModel(
                    portfolio = subPortfolio,
                    selectedPortfolioId = selectedPortfolioId,
                    isSelectable = true,
                    showEditIcon = model.walletAddress == null
                )
            }
        }

        // Falls back to the first entry, which is always the parent portfolio added above, so a
        // selected value is always published here.
        val selected = selections.firstOrNull { it.selected }
            ?: selections.first()
        selectedPortfolioLiveData.l(selected)

        // Tracking is optional; the calls in this file pass false, so a rebuild does not log a
        // network selection.
        if (tracked) {
            AnalyticsTracker.trackNetworkSelected(
                "analytics",
                selectedNetworkKey(),
                portfolioId,
                portfolioSelectionType.name.lowercase()
            )
        }
    }

    /**
     * Reports "all_networks" only when the selected entry is the all-networks item; with no
     * selected entry, or any other entry, it reports the stored network.
     */
    private fun selectedNetworkKey(): String? {
        val selectedItem = selections.firstOrNull { it.selected } ?: return network
        return if (DrawableUtils.isAllNetworksItem(selectedItem)) {
            "all_networks"
        } else {
            network
        }
    }

    /**
     * Returns the parent id only when the selection is a sub-portfolio whose parent exists and is
     * multi-chain; in every other case the selected id is returned unchanged.
     */
    fun resolveSelectedPortfolioId(): String? {
        val selectedPortfolio = findPortfolio(selectedPortfolioId)
        if (selectedPortfolio == null || !MathUtils.isSubPortfolio(selectedPortfolio)) {
            return selectedPortfolioId
        }

        // A sub-portfolio resolves to its parent only when the parent is multi-chain.
        val resolvedParentId = selectedPortfolio.parentId ?: return selectedPortfolioId
        val parentPortfolio = findPortfolio(resolvedParentId)
        return if (parentPortfolio != null && parentPortfolio.isMultiChain) {
            resolvedParentId
        } else {
            selectedPortfolioId
        }
    }

        /**
         * Shows the selector only for a multi-chain wallet portfolio, or for a sub-portfolio whose
         * parent is multi-chain; every other path publishes null to hide it.
         */
        @JvmStatic
        fun updateSelection(viewModel: PortfolioAnalyticsViewModel3) {
            val selectedPortfolio = viewModel.findPortfolio(viewModel.selectedPortfolioId)
            if (selectedPortfolio == null) {
                viewModel.selectedPortfolioLiveData.l(null)
                return
            }

            val hasMultiChainWalletAccount =
                MathUtils.isWalletPortfolio(selectedPortfolio) && selectedPortfolio.isMultiChain
            // A multi-chain wallet lists its own sub-portfolios, so it is built from itself and
            // not from a parent.
            if (hasMultiChainWalletAccount) {
                viewModel.buildSelections(selectedPortfolio, false)
                return
            }

            if (!MathUtils.isSubPortfolio(selectedPortfolio)) {
                viewModel.selectedPortfolioLiveData.l(null)
                return
            }

            val parentPortfolio = viewModel.findPortfolio(selectedPortfolio.parentId)
            if (parentPortfolio == null) {
                viewModel.selectedPortfolioLiveData.l(null)
                return
            }

            if (parentPortfolio.isMultiChain) {
                viewModel.buildSelections(parentPortfolio, false)
            } else {
                viewModel.selectedPortfolioLiveData.l(null)
            }
        }
*/
