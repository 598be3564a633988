package app.mapper

import app.holders.StringProvider
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionCoinModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import tf.DependencyType

/** Rows of the portfolio selection list: the "All" row and one row per portfolio or sub-portfolio. */
class PortfolioItemMapper(private val strings: StringProvider) {

    /**
     * The coin list's sort option tap (PortfolioAssetsClickListener): the sort in use flips its direction; another
     * option sorts by its column, highest first.
     */
    fun getSortTypeByOptionId(optionId: Int, sortType: AssetsSortType) = sortTypeByOptionId(optionId, sortType)

    /** In edit mode rows show their reorder handle instead of the check and the more button. */
    fun createAllPortfoliosItem(
        selectedId: String?, editMode: Boolean, selectionType: PortfolioSelectionType, isDefaultType: Boolean
    ) = PortfolioSelectionModel(
        ALL_ID, null, null, null, DependencyType.INDEPENDENT, false, null, strings.getString(R.string.portfolio_all),
        strings.getString(R.string.portfolio_all), "", -1, null, selectedId == null && isDefaultType, true, 0, null,
        null, false, editMode, false, false, selectedId == null && !editMode, false, null, !editMode,
        if (editMode) 0.4f else 1f, emptyList(), selectionType, false, PortfolioType.MANUAL, false, null, false,
        false, false, false, false
    )

    /** A sub-portfolio (child) row is indented; [showBack] marks the last child of its parent. */
    fun createPortfolioItem(
        model: PortfolioModel, selectedId: String?, editMode: Boolean = false, showBack: Boolean = false,
        parentIndex: Int? = null, showSubs: Boolean, image: String? = model.image, isEnabled: Boolean
    ): PortfolioSelectionModel {
        val selected = model.id == selectedId
        return PortfolioSelectionModel(
            model.id, model.parentId, null, image, model.dependencyType, model.customParent, null, model.displayName,
            model.name, PortfoliosMainFragment.formatMoney(model.price["USD"] ?: 0.0), model.order, null, selected,
            false, if (model.dependencyType == DependencyType.CHILD) CHILD_PADDING else 0, model.walletAddress,
            model.formattedWalletAddress, !editMode && model.formattedWalletAddress != null, editMode, editMode,
            !editMode, selected && !editMode, showBack, model.connectionModel, isEnabled, if (isEnabled) 1f else 0.4f,
            model.portfolioAssets.map { PortfolioSelectionCoinModel(it.coinModel.name, it.coinModel.symbol) },
            model.selectionType, model.canChangeSelectionType, model.type, model.isMultiChain, model.blockchain, false,
            model.portfolioErrorMessage != null, model.isMultiAddress, false, model.isWalletConnected == true,
            showOnTotal = model.showOnTotal
        )
    }

    /**
     * One portfolio's row as the selection screen's loaders build it (loadPortfolioCoroutine,
     * loadPortfolioList): [expanded] shows its sub-portfolios.
     */
    fun map(model: PortfolioModel, selectedId: String?, editMode: Boolean = false, expanded: Boolean = true) =
        createPortfolioItem(model, selectedId, editMode, showSubs = expanded, isEnabled = true)

    /**
     * The Portfolio tab's rows (PortfolioViewModel.publishChainSelections): one portfolio or one of a multi-chain
     * wallet's chains ([isNetworkSelection]); a chain row of a wallet without its own address ([hasNoWallet])
     * is shown disabled. [isUnlimitedAccess] keeps every row enabled.
     */
    fun map(model: PortfolioModel, selectedId: String?, isUnlimitedAccess: Boolean, isNetworkSelection: Boolean,
            hasNoWallet: Boolean = false) =
        createPortfolioItem(model, selectedId, showSubs = !isNetworkSelection,
            isEnabled = isUnlimitedAccess || !hasNoWallet)

    /**
     * A row of the deposit list (BuildPortfolioItems): a portfolio that takes no deposits, or with
     * the feature off, is shown disabled; [isLast] marks a parent's last sub-portfolio, [position] its index under it.
     */
    fun map(model: PortfolioModel, selectedId: String?, isLast: Boolean = false, position: Int? = null,
            isDepositSupported: Boolean, isSelected: Boolean, featureEnabled: Boolean) =
        createPortfolioItem(model, if (isSelected) model.id else selectedId, showBack = isLast, parentIndex = position,
            showSubs = false, isEnabled = isDepositSupported && featureEnabled)

    /** A shared portfolio's row (SharedPortfolioViewModel): the owner's avatar [title] and account badge [placeholderIcon] shown with it. */
    fun map(selection: PortfolioModel, selectedId: String?, title: String?, placeholderIcon: Int?) =
        createPortfolioItem(selection, selectedId, showSubs = false, isEnabled = true).copy(parentUrl = title, imageRes = placeholderIcon)

    /** The "All" row of the tab's portfolio list for [selectionType] (selected when nothing else is). */
    fun mapAllPortfolios(selectedId: String?, selectionType: PortfolioSelectionType) =
        createAllPortfoliosItem(selectedId, false, selectionType, true)

    companion object {
        /** The one sort-tap rule (AssetsRepository.getSortType asks it too). */
        fun sortTypeByOptionId(optionId: Int, sortType: AssetsSortType): AssetsSortType {
            val (asc, desc) = when (optionId) {
                R.id.portfolioSortOptionQuantity -> AssetsSortType.QuantitySortType.ASC to AssetsSortType.QuantitySortType.DESC
                R.id.portfolioSortOptionProfitLoss -> AssetsSortType.ProfitLossSortType.ASC to AssetsSortType.ProfitLossSortType.DESC
                R.id.portfolioSortOptionPrice -> AssetsSortType.PriceSortType.ASC to AssetsSortType.PriceSortType.DESC
                else -> return sortType
            }
            return if (sortType == desc) asc else desc
        }

        const val ALL_ID = "all"
        const val CHILD_PADDING = 26
    }
}
