/*
 * Holds two zero-argument actions chosen by index. Index 0 builds the header adapter wired to the
 * view model's update callback. Any other index reads the page's contract model from the fragment
 * arguments, syncs the view model's selection, reloads, shows shimmer rows if a refresh is due,
 * and starts PortfolioLoadTask.
 */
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

class OpenPositionsLambda(
    val fragment: PortfoliosOpenPositionsFragment,
    val index: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (index) {
            0 ->
                return PortfolioHeaderAdapter(fragment.viewModel.updateCallback)

            else -> {
                val args: Bundle? = fragment.getArguments()
                val model: OpenPositionsContractModel?
                if (args == null) {
                    // Without arguments the model is null, so selectedId is cleared and
                    // isSelectedType is kept.
                    model = null
                } else if (Build.VERSION.SDK_INT > 33) {
                    // R8's OpenPositionDataModelExtKt outline, IntentBundleExtras:
                    // Bundle.getParcelable(key, Class) (API 33+)
                    model = IntentBundleExtras.getOpenPositionsContractModel(args) as OpenPositionsContractModel?
                } else {
                    // On older APIs the untyped getParcelable is used, and a value of another type
                    // becomes null through the safe cast.
                    val parcelable: Parcelable? = args.getParcelable("open_position_data_model")
                    model =
                        parcelable as? OpenPositionsContractModel
                }
                val nPortfolioId: String? = model?.portfolioId
                val typeFromString: PortfolioSelectionType? = model?.selectionType
                // Example: with the type unchanged, a held id "a" and a page id "b" schedule a
                // refresh, while both ids null do not. The type is compared by identity.
                val v2 = fragment.viewModel
                // A refresh is pending when the selection differs from the one the view model holds
                v2.updateScheduled = v2.isSelectedType !== typeFromString || (v2.selectedId == null && nPortfolioId != null) || v2.selectedId != nPortfolioId
                // The view model then takes the page's portfolio and list (the positions request reads them)
                v2.selectedId = nPortfolioId
                // A null type leaves the previous type in place, while a null id still overwrites
                // selectedId.
                if (typeFromString != null) v2.isSelectedType = typeFromString
                fragment.reloadData()
                val viewModel = fragment.viewModel
                // shouldUpdate is consumed here: it forces one shimmer pass and is then cleared.
                if (viewModel.updateScheduled || viewModel.shouldUpdate) {
                    // Show placeholder rows while the positions load
                    viewModel.summaryLiveData.postValue(listOf<ListItem>(OpenOrderShimmerModel(0), OpenOrderShimmerModel(1), OpenOrderShimmerModel(2)))
                    viewModel.shouldUpdate = false
                }
                // The load always starts on Main with the view model's exceptionHandler, even when
                // no refresh was scheduled.
                viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler) { PortfolioLoadTask(viewModel).run() }
                return Unit
            }
        }
    }
}
