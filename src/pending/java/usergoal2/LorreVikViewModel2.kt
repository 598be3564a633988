package usergoal2

import a.CurrencyFormatter
import androidx.lifecycle.M
import androidx.lifecycle.N_2
import app.velberio.VelbeRioColumnModel
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import app.holders.NumberFormats
import app.holders.StringProvider
import com.fenmetix.crypto.usergoal.model.ExitPriceModel
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import com.google.gson.Gson
import home.filter.timeframe.LazyAction
import ii.InputValidator
import io.sentry.hints.i_2
import listeners.StateListener
import q5.HashUtils
import usergoal.LorreVikRepository

class LorreVikViewModel2(
    val gson: Gson,
    val repository: LorreVikRepository,
    val dispatcher: DispatcherProvider,
    val stringResource: StringProvider,
    val currencySettings: CurrencySettings,
    val viewModelHolder: i_2,
    val priceFormatter: InputValidator
) : BaseViewModel() {
    val mutablePercent: N_2 = N_2()
    val percent: N_2 = mutablePercent
    val mutablePercentTotal: N_2 = N_2()
    val percentTotal: N_2 = mutablePercentTotal
    val mutablePriceChange: N_2 = N_2()
    val priceChange: N_2 = mutablePriceChange
    val mutableTargetChange: N_2 = N_2()
    val targetChange: N_2 = mutableTargetChange
    val mutableCoinValue: N_2 = N_2()
    val coinValue: N_2 = mutableCoinValue
    val mutablePercentSummary: N_2 = N_2()
    val percentSummary: N_2 = mutablePercentSummary
    val mutablePriceSummary: N_2 = N_2()
    val priceSummary: N_2 = mutablePriceSummary
    val mutableProfitLoss: N_2 = N_2()
    val profitLoss: N_2 = mutableProfitLoss
    val isLoading: M = M(1)
    val loading: M = isLoading
    val saving: M = M(1)
    val isSaving: M = saving
    val currencySignFormatted: M = M(1)
    val error: M = currencySignFormatted
    var searchQuery: String = ""
    var selectedItem: LorreVikItemModel? = null
    val priceListener: LazyAction = LazyAction(this, 27)
    val priceModels: ArrayList<ExitPriceModel> = ArrayList()
    val stateListener: StateListener = StateListener(this, 1)

    fun updatePrice(priceModel: ExitPriceModel, price: Double?) {
        // With no explicit price, the price is solved back from the target; a zero count gives 0
        // instead of dividing by zero. Example: target 500, count 10, percent 50 gives price 500 /
        // (10 * 0.5) = 100.
        priceModel.price = price ?: if (priceModel.count == 0.0) 0.0 else priceModel.target / (priceModel.count * priceModel.percent / 100)
        priceModel.priceFormatted = NumberFormats.formatCurrencyDefault(priceModel.price)
        priceModel.priceFormattedForSetup = CurrencyFormatter.formatPriceWithModel(priceModel.price, currencySettings.getCurrencyModel(null))
    }

    fun updateTarget(priceModel: ExitPriceModel, target: Double?) {
        // With no explicit target, it is count times price times the percent share. Example: count
        // 10, price 100, percent 50 gives 500.
        priceModel.target = target ?: (priceModel.count * (priceModel.price * priceModel.percent) / 100)
        priceModel.targetFormatted = NumberFormats.formatCurrencyDefault(priceModel.target)
        // Stays null when no item or coin is selected.
        priceModel.coinPercentAmountFormatted = selectedItem?.coin?.let { priceFormatter.formatCoinPercentAmount(it.symbol, selectedItem?.count ?: 0.0, priceModel.percent) }
    }

    fun createPriceModel(percent: Double, price: Double): ExitPriceModel {
        val lorreVikItemModel = selectedItem
        val count = lorreVikItemModel?.count ?: 0.0
        // Same formula as the target fallback in updateTarget, so a new model starts consistent
        // with it.
        val target = percent * price * count / 100
        val id = HashUtils.newId("toString(...)")
        val currencySign = currencySettings.getCurrencySign(null)
        val formattedPercentValue = NumberFormats.formatCurrencyDefault(percent)
        val formattedPercent = "(" + CurrencyFormatter.formatPercent(percent, false) + ")"
        val formattedPrice = NumberFormats.formatCurrencyDefault(price)
        val formattedPriceWithSign = HashUtils.formatPriceWithSign(currencySettings, null, price, "formatPriceWithSign(...)")
        val formattedTarget = NumberFormats.formatCurrencyDefault(target)
        val lorreVikItemModel2 = selectedItem
        val coinModel = lorreVikItemModel2?.coin
        val coinPercentAmountFormatted = coinModel?.let { priceFormatter.formatCoinPercentAmount(it.symbol, (selectedItem?.count ?: 0.0), percent) }
        val lorreVikItemModel3 = selectedItem
        // Falls back to an empty string when no item is selected.
        val priceFormatted = lorreVikItemModel3?.priceFormatted ?: ""
        return ExitPriceModel(id, formattedPriceWithSign, formattedPrice, target, priceFormatted, formattedTarget, coinPercentAmountFormatted, formattedPercentValue, formattedPercent, percent, price, currencySign, count)
    }

    /**
     * Only models with a positive price count toward the totals, so unpriced rows add neither
     * percent nor target.
     */
    fun recalculateTotals(priceModels: List<ExitPriceModel>) {
        val validModels = mutableListOf<ExitPriceModel>()
        for (model in priceModels) {
            val price = model.price
            if (price > 0) {
                validModels.add(model)
            }
        }

        var totalPercent = 0.0
        for (model in validModels) {
            totalPercent += model.percent
        }

        // Exit price averaged by each model's percent share
        var totalPrice = 0.0
        // Skipping when no percent is set leaves the price total at 0.
        if (totalPercent > 0) {
            var totalFiat = 0.0
            for (model in validModels) {
                val price = model.price
                totalFiat += model.percent * price
            }
            // Dividing by 100, not by totalPercent, weights each price by its share of the whole
            // holding. Example: 50% at 100 and 50% at 200 give 150; 50% at 100 alone gives 50.
            totalPrice = totalFiat / 100
        }

        var totalTarget = 0.0
        for (model in validModels) {
            totalTarget += model.target
        }

        // The percent shows as 0 unless some priced share exists.
        val formattedTotalPercent = CurrencyFormatter.formatPercent(if (totalPrice > 0) totalPercent else 0.0, false)
        mutablePercentSummary.l(VelbeRioColumnModel(formattedTotalPercent, 0.0, "", false))

        val formattedAveragePrice = HashUtils.formatPriceWithSign(currencySettings, null, totalPrice, "formatPriceWithSign(...)")
        mutablePriceSummary.l(VelbeRioColumnModel(formattedAveragePrice, 0.0, "", false))

        val totalValue = selectedItem?.totalValueNow ?: 0.0
        // Profit or loss is only shown once there is a current value, a price total and a target;
        // otherwise it is 0.
        val difference = if (totalValue > 0 && totalPrice > 0 && totalTarget > 0) totalTarget - totalValue else 0.0
        var profitLossPercent = 0.0
        if (totalValue != 0.0 && totalPrice > 0 && totalTarget > 0) {
            profitLossPercent = (totalTarget - totalValue) / totalValue * 100
        }

        val formattedTotalTarget = HashUtils.formatPriceWithSign(currencySettings, null, totalTarget, "formatPriceWithSign(...)")
        val sign = when {
            difference > 0 -> "+"
            difference < 0 -> "-"
            else -> ""
        }
        // The sign comes from the difference and both amounts are shown as absolute values, so a
        // negative number never carries two minus signs.
        val formattedProfitLoss = "%s%s (%s)".format(
            sign,
            CurrencyFormatter.formatPercent(Math.abs(profitLossPercent), false),
            CurrencyFormatter.formatPriceWithModel(Math.abs(difference), currencySettings.getCurrencyModel(null))
        )
        // Only this summary column carries the raw difference and the true flag.
        val profitLossModel = VelbeRioColumnModel(formattedTotalTarget, difference, formattedProfitLoss, true)
        mutableProfitLoss.l(profitLossModel)
    }
}
