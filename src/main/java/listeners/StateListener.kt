package listeners

import com.fenmetix.crypto.usergoal.model.ExitInputType
import com.fenmetix.crypto.usergoal.model.ExitPriceModel
import usergoal2.LorreVikViewModel2

/**
 * Written from its caller (LorreVikViewModel2.stateListener, kind 1, the exit-price rows' inputPriceSet): a
 * row's typed share, exit price or target goes into the view model's row of the same id; a share or a price
 * works out the target (targetChange), a target works out the price (priceChange).
 */
class StateListener(private val viewModel: LorreVikViewModel2, private val kind: Int) :
    (ExitInputType, Double, ExitPriceModel) -> Unit {

    override fun invoke(type: ExitInputType, value: Double, item: ExitPriceModel) {
        val model = viewModel.priceModels.firstOrNull { it.id == item.id } ?: return
        when (type) {
            ExitInputType.Percent -> {
                model.percent = value
                viewModel.updateTarget(model, null)
                viewModel.mutableTargetChange.value = model
            }
            ExitInputType.ExitPrice -> {
                model.price = value
                viewModel.updateTarget(model, null)
                viewModel.mutableTargetChange.value = model
            }
            ExitInputType.TargetValue -> {
                model.target = value
                viewModel.updatePrice(model, null)
                viewModel.mutablePriceChange.value = model
            }
        }
    }
}
