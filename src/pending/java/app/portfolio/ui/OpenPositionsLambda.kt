package app.portfolio.ui

import adapters.PortfolioHeaderAdapter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import app.analytics.ListItem
import app.portfolio.model.OpenOrderShimmerModel
import app.portfolio3.PortfolioLoadTask
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosOpenPositionsFragment
import com.fenmetix.crypto.portfolio_v2.model.OpenPositionsContractModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Dispatches on index: 0 builds the header adapter; any other index reads the selection from the
 * fragment arguments, flags a refresh and starts a portfolio load.
 */
class OpenPositionsLambda(
    val fragment: PortfoliosOpenPositionsFragment,
    val index: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (index) {
            0 ->
                return PortfolioHeaderAdapter(fragment.viewModel.adapterListener)

            else -> {
                val args: Bundle? = fragment.getArguments()
                val model: OpenPositionsContractModel?
                if (args == null) {
                    model = null
                } else if (Build.VERSION.SDK_INT > 33) {
                    model = OpenPositionDataModelExtKt.getExtraAsOpenPositionDataModel(args) as OpenPositionsContractModel?
                } else {
                    val parcelable: Parcelable? = args.getParcelable("open_position_data_model")
                    model =
                        parcelable as? OpenPositionsContractModel
                }
                val nPortfolioId: String? = model?.getPortfolioId()
                val typeFromString: PortfolioSelectionType? = model?.getSelectionType()
                val v2 = fragment.viewModel
                // A refresh is pending when the selection differs from the one the view model holds
                v2.pendingRefresh = v2.selectionType !== typeFromString || (v2.selectedId == null && nPortfolioId != null) || v2.selectedId != nPortfolioId
                // pendingRefresh is set before this call and before the placeholder check below,
                // which reads it.
                fragment.reloadData()
                val viewModel = fragment.viewModel
                if (viewModel.pendingRefresh || viewModel.isFirstLoad) {
                    // Show placeholder rows while the positions load
                    viewModel.openPositions.l(listOf<ListItem>(OpenOrderShimmerModel(0), OpenOrderShimmerModel(1), OpenOrderShimmerModel(2)))
                    // Placeholders show on the first load and afterwards only when a refresh is
                    // pending.
                    viewModel.isFirstLoad = false
                }
                // The load is launched on every call, on the main dispatcher with the view model's
                // exception handler.
                viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler, block = PortfolioLoadTask(viewModel, null))
                return Unit
            }
        }
    }
}
