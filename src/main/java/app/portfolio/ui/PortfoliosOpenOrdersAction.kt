/*
 * Runs one of three open-orders actions chosen by caseIndex. Kind 0 builds and returns the list
 * adapter around the view model's refreshCallback, and kind 1 updates the orders list. Any other
 * value reads the page's contract model from the fragment arguments, syncs the view model's
 * portfolio and selection type, shows placeholder rows when needed and starts loading. Every kind
 * but 0 returns Unit.
 */
package app.portfolio.ui

import adapters.OpenOrdersAdapter
import android.os.Build
import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosOpenOrdersFragment
import com.fenmetix.crypto.portfolio_v2.model.OpenOrdersContractModel
import app.portfolio.model.OpenOrderShimmerModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PortfoliosOpenOrdersAction(
    val fragment: PortfoliosOpenOrdersFragment,
    val caseIndex: Int
) : () -> Any {
    override fun invoke(): Any {
        when (caseIndex) {
            0 -> return OpenOrdersAdapter(fragment.viewModel.refreshCallback)
            1 -> {
                fragment.viewModel.updateOpenOrdersList()
            }
            else -> {
                // With no arguments or no stored model, portfolioId and type are both null.
                val openOrdersDataModel = fragment.arguments?.let {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        // IntentBundleExtras: Bundle.getParcelable(key, Class) (API 33+)
                        IntentBundleExtras.getOpenOrdersContractModel(it) as OpenOrdersContractModel?
                    } else {
                        @Suppress("DEPRECATION")
                        it.getParcelable<Parcelable>("key_open_orders_data_model") as? OpenOrdersContractModel
                    }
                }
                val portfolioId = openOrdersDataModel?.portfolioId
                val type = openOrdersDataModel?.selectionType
                val viewModel = fragment.viewModel
                val previousSelectionType = viewModel.portfolioSelectionType
                // isLoading is true when the selection type or the portfolio ID changed. For
                // example, the same type with an ID going from a to b gives true, while the same
                // type with both IDs null gives false.
                fragment.viewModel.isLoading = type != previousSelectionType ||
                    viewModel.portfolioId != portfolioId && (
                        viewModel.portfolioId != null || portfolioId != null
                    ) &&
                    viewModel.portfolioId != portfolioId
                // The view model then takes the page's portfolio and list (the orders request reads them)
                viewModel.portfolioId = portfolioId
                // A null type keeps the previous selection type, yet it still counted as a change
                // above when the previous type was set.
                if (type != null) viewModel.portfolioSelectionType = type
                fragment.updateViewState()
                if (fragment.viewModel.isLoading || fragment.viewModel.isFirstLoad) {
                    // Three shimmer rows, indexed 0 to 2, stand in for orders. isFirstLoad is
                    // cleared here, so later calls show them only when isLoading is set.
                    fragment.viewModel.openOrdersLiveData.postValue(arrayListOf(OpenOrderShimmerModel(0), OpenOrderShimmerModel(1), OpenOrderShimmerModel(2)))
                    fragment.viewModel.isFirstLoad = false
                }
                val viewModel2 = fragment.viewModel
                viewModel2.viewModelScope.launch(Dispatchers.Main + viewModel2.exceptionHandler) {
                    viewModel2.loadOpenOrders()
                }
            }
        }
        return Unit
    }
}
