package com.fenmetix.crypto.portfolio_v2.fragment

import app.portfolio.ui.PortfolioAssetsAction
import app.portfolio.assets.PortfolioAssetsStateSource
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.PortfolioAdapter
import app.analytics.AppPreferences
import app.data.DataSource
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.mapper.PortfolioItemMapper
import app.mapper.PortfolioMapper
import app.portfolio.assets.AssetModelMapper
import app.portfolio.model.AssetsContractDataModel
import app.portfolio.model.SortByModel
import app.portfolio.ui.PortfolioAssetsClickListener
import app.portfolio.ui.PortfolioAssetsObserver
import app.portfolio2.PortfolioCache
import app.portfolio3.PortfolioViewModel2
import app.ui.binding.PortfolioAssetsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.google.gson.Gson
import summaries.SummaryMapper

/**
 * The Portfolio tab's coin list page. Its view model is PortfolioViewModel2 (the coin rows), shown through
 * [presenter]; the profit/loss type icon opens ProfitLossDialogFragment (PortfolioAssetsClickListener kind 0); the
 * header's quantity, profit/loss and price labels mark the sort in use ([updateSortHeader], PortfolioAssetsObserver
 * kind 1). PortfolioFragment hosts it as its content pager's Assets page and hands it the coins
 * (PortfolioFragmentHandler kind 18).
 */
class PortfolioAssetsFragment : Hilt_PortfolioAssetsFragment<PortfolioAssetsBinding>() {

    val viewModel: PortfolioViewModel2 by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val context = requireContext().applicationContext
                return PortfolioViewModel2(
                    PortfolioCache(Gson(), PortfolioMapper(), DataSource(context, Gson())), DispatcherProvider(),
                    PortfolioItemMapper(StringProvider(context)), SummaryMapper(), AssetModelMapper(), null
                ) as T
            }
        })[PortfolioViewModel2::class.java]
    }

    /**
     * The coin rows (PortfolioAdapter; its small-balance row folds and unfolds the small coins); a coin row opens the
     * host page's add-transaction form for that coin.
     */
    val presenter = PortfolioAdapter({}, { stateSource.onViewAllClicked() }) { asset ->
        (asset as? PortfolioAssetModel)?.let { (parentFragment as? PortfolioFragment)?.addTransaction(it) }
    }

    /**
     * The list's callbacks, PortfolioAssetsAction kind 1: the small-balance row's "view all" goes through the host page
     * ([portfolioListener]); the rows refresh on a tab or selection-type change.
     */
    private val stateSource by lazy { PortfolioAssetsAction(this, 1).invoke() as PortfolioAssetsStateSource }
    /** The page hosting the list (PortfolioFragment: the Portfolio tab, the explorer). */
    val portfolioListener: Any? get() = parentFragment

    /** PortfoliosFragment, when it hosts this page (its listener for the page). */
    var portfolioLoadFailedReason: com.walletconnect.AssetsPageHost? = null

    /**
     * PortfolioFragmentHandler kind 18: the host page's coins of the selection, with the selection's type; balances the
     * page hides (a shared link's) are hidden on each coin's row.
     */
    fun setContractData(data: AssetsContractDataModel) {
        viewModel.selectionType = data.portfolioSelectionType
        viewModel.setAssets(data.assets.filterIsInstance<PortfolioAssetModel>().map { it.copy(forceHideBalances = data.forceHideBalances) })
    }

    /** PortfolioFragmentHandler kinds 18 and 19: the rows rebuilt in the sort in use. */
    fun refreshList() = viewModel.refreshWithSort()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppPreferences.init(requireContext())
        binding.rvAssets.layoutManager = LinearLayoutManager(requireContext())
        binding.rvAssets.adapter = presenter
        viewModel.assetsLiveData.observe(viewLifecycleOwner) { (rows, _) -> presenter.submitList(rows) }
        binding.ivProfitLossType.setOnClickListener(PortfolioAssetsClickListener(this, 0))
        // The header's sort labels open the sort options; an option sorts the coins (PortfolioAssetsClickListener kind 1).
        listOf(binding.tvAssetsTitle, binding.tvAssetsProfit, binding.tvAssetsValue).forEach { label ->
            label.setOnClickListener { sortOptions().visibility = View.VISIBLE }
        }
        listOf(R.id.portfolioSortOptionQuantity, R.id.portfolioSortOptionProfitLoss, R.id.portfolioSortOptionPrice).forEach {
            view.findViewById<View>(it).setOnClickListener(PortfolioAssetsClickListener(this, 1))
        }
        updateSortHeader()
        // As the Portfolio page's Assets page, the coins already posted
        (parentFragment as? PortfolioFragment)?.onAssetsPageCreated()
    }

    private fun sortOptions(): View = binding.root.findViewById(R.id.portfolioSortOptions)

    /** Closes the sort options (PortfolioAssetsClickListener's option tap). */
    fun hideSortOptions() {
        sortOptions().visibility = View.GONE
    }

    /** The sort header: the label of the sort in use is marked and carries its direction's arrow. */
    fun updateSortHeader() {
        val sortType = viewModel.assetsSortType
        fun option(viewId: Int, text: Int, asc: Boolean, desc: Boolean) = SortByModel(
            viewId, getString(text),
            if (asc) R.drawable.ic_arrow_up else if (desc) R.drawable.ic_arrow_down else 0,
            if (asc || desc) android.R.attr.textColorPrimary else android.R.attr.textColorSecondary
        )
        PortfolioAssetsObserver(this, 1).invoke(listOf(
            option(R.id.tvAssetsTitle, R.string.portfolio_assets_sort_quantity,
                sortType == AssetsSortType.QuantitySortType.ASC, sortType == AssetsSortType.QuantitySortType.DESC),
            option(R.id.tvAssetsProfit, R.string.portfolio_assets_sort_profit_loss,
                sortType == AssetsSortType.ProfitLossSortType.ASC, sortType == AssetsSortType.ProfitLossSortType.DESC),
            option(R.id.tvAssetsValue, R.string.portfolio_assets_sort_price,
                sortType == AssetsSortType.PriceSortType.ASC, sortType == AssetsSortType.PriceSortType.DESC)
        ))
    }
}
