package usergoal2

import android.app.Application
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compat.ImagePicker
import app.ui.binding.VelbeRioBinding
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.usergoal.model.ExitInputType
import format.CurrencyFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mappers.FragmentHost
import java.util.UUID
import app.velberio.VelbeRioColumnModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import app.holders.NumberFormats
import app.holders.StringProvider
import com.fenmetix.crypto.usergoal.model.ExitPriceModel
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import com.google.gson.Gson
import ii.InputValidator
import app.defi2.ExitPriceInputLambda
import common.Event
import usergoal.LorreVikRepository
import home.filter.timeframe.LazyAction

class LorreVikViewModel2(
    val gson: Gson,
    val repository: LorreVikRepository,
    val dispatcher: DispatcherProvider,
    val stringResource: StringProvider,
    val currencySettings: CurrencySettings,
    val viewModelHolder: Any?,
    val priceFormatter: InputValidator
) : ViewModel() {
    // (the base view model carries no loading/error members of its own here: these are the sheet's)
    /** The app's graph, as the fragment's Hilt factory builds view models with the Application. */
    constructor(application: Application) : this(
        Gson(), LorreVikRepository(Gson(), FragmentHost(), ImagePicker(Gson())), DispatcherProvider(),
        StringProvider(application), UserSettings.get(), null, InputValidator(),
    )

    val mutablePercent = MutableLiveData<Boolean>()
    val percent: MutableLiveData<Boolean> = mutablePercent
    val mutablePercentTotal = MutableLiveData<ArrayList<ExitPriceModel>>()
    val percentTotal: MutableLiveData<ArrayList<ExitPriceModel>> = mutablePercentTotal
    val mutablePriceChange = MutableLiveData<ExitPriceModel>()
    val priceChange: MutableLiveData<ExitPriceModel> = mutablePriceChange
    val mutableTargetChange = MutableLiveData<ExitPriceModel>()
    val targetChange: MutableLiveData<ExitPriceModel> = mutableTargetChange
    val mutableCoinValue = MutableLiveData<String>()
    val coinValue: MutableLiveData<String> = mutableCoinValue
    val mutablePercentSummary = MutableLiveData<List<String>>()
    val percentSummary: MutableLiveData<List<String>> = mutablePercentSummary
    val mutablePriceSummary = MutableLiveData<String>()
    val priceSummary: MutableLiveData<String> = mutablePriceSummary
    val mutableProfitLoss = MutableLiveData<VelbeRioColumnModel>()
    val profitLoss: MutableLiveData<VelbeRioColumnModel> = mutableProfitLoss
    val isLoading = MutableLiveData<Pair<Boolean, Boolean>>()
    val loading: MutableLiveData<Pair<Boolean, Boolean>> = isLoading
    val saving = MutableLiveData<String>()
    val isSaving: MutableLiveData<String> = saving
    val currencySignFormatted = MutableLiveData<String>()
    val error: MutableLiveData<String> = currencySignFormatted
    var searchQuery: String = ""
    var selectedItem: LorreVikItemModel? = null
    val priceListener: LazyAction = LazyAction(this, 27)
    /** Posted by [priceListener] (LazyAction kind 27) once the rows' focus flags are cleared. */
    val focusCleared = MutableLiveData<Unit>()
    val priceModels: ArrayList<ExitPriceModel> = ArrayList()
    /** The rows' typed share, exit price or target (ExitPriceInputLambda). */
    val stateListener = ExitPriceInputLambda(this)
    // What ExitPriceInputLambda reads and calls: a typed value first clears the rows' focus flags and any alert,
    // goes into the row of the same id, then the totals follow and the row is posted by its index.
    val onInputChanged: () -> Any? get() = priceListener
    val alertEvent = MutableLiveData<Event<String?>>()
    val exitPrices: ArrayList<ExitPriceModel> get() = priceModels
    val itemChanged = MutableLiveData<Pair<Int, ExitPriceModel>>()

    fun updateTargetValue(priceModel: ExitPriceModel, target: Double?) = updateTarget(priceModel, target)

    fun updateExitPrice(priceModel: ExitPriceModel, price: Double?) = updatePrice(priceModel, price)

    fun updateTotals(priceModels: List<ExitPriceModel>) = recalculateTotals(priceModels)

    fun updatePrice(priceModel: ExitPriceModel, price: Double?) {
        // With no explicit price, the price is solved back from the target; a zero count or percent
        // gives 0 instead of dividing by zero. Example: target 500, count 10, percent 50 gives price 500 /
        // (10 * 0.5) = 100.
        priceModel.price = price ?: if (priceModel.count == 0.0 || priceModel.percent == 0.0) 0.0 else priceModel.target / (priceModel.count * priceModel.percent / 100)
        priceModel.priceFormatted = NumberFormats.formatCurrencyDefault(priceModel.price)
        priceModel.priceFormattedForSetup = CurrencyFormatter.formatPriceWithSign(priceModel.price, currencySettings.getCurrencyModel(null))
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
        val id = UUID.randomUUID().toString()
        val currencySign = currencySettings.getCurrencySign(null) ?: ""
        val formattedPercentValue = NumberFormats.formatCurrencyDefault(percent)
        val formattedPercent = "(" + CurrencyFormatter.formatPercent(percent, false) + ")"
        val formattedPrice = NumberFormats.formatCurrencyDefault(price)
        val formattedPriceWithSign = CurrencyFormatter.formatPriceWithSign(price, currencySettings.getCurrencyModel(null))
        val formattedTarget = NumberFormats.formatCurrencyDefault(target)
        val lorreVikItemModel2 = selectedItem
        val coinModel = lorreVikItemModel2?.coin
        val coinPercentAmountFormatted = coinModel?.let { priceFormatter.formatCoinPercentAmount(it.symbol, (selectedItem?.count ?: 0.0), percent) }
        val lorreVikItemModel3 = selectedItem
        // Falls back to an empty string when no item is selected.
        val priceFormatted = lorreVikItemModel3?.priceFormatted ?: ""
        // The sheet reads the share back from percentFormattedForSetup ("50"); percentFormatted starts as "(50%)".
        return ExitPriceModel(id, formattedPriceWithSign, formattedPrice, target, priceFormatted, formattedTarget, coinPercentAmountFormatted, formattedPercent, formattedPercentValue, percent, price, currencySign, count)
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
        mutablePercentSummary.value = listOf(formattedTotalPercent)

        val formattedAveragePrice = CurrencyFormatter.formatPriceWithSign(totalPrice, currencySettings.getCurrencyModel(null))
        mutablePriceSummary.value = formattedAveragePrice

        val totalValue = selectedItem?.totalValueNow ?: 0.0
        // Profit or loss is only shown once there is a current value, a price total and a target;
        // otherwise it is 0.
        val difference = if (totalValue > 0 && totalPrice > 0 && totalTarget > 0) totalTarget - totalValue else 0.0
        var profitLossPercent = 0.0
        if (totalValue != 0.0 && totalPrice > 0 && totalTarget > 0) {
            profitLossPercent = (totalTarget - totalValue) / totalValue * 100
        }

        val formattedTotalTarget = CurrencyFormatter.formatPriceWithSign(totalTarget, currencySettings.getCurrencyModel(null))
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
            CurrencyFormatter.formatPriceWithSign(Math.abs(difference), currencySettings.getCurrencyModel(null))
        )
        // Only this summary column carries the raw difference and the true flag.
        val profitLossModel = VelbeRioColumnModel(formattedTotalTarget, difference, formattedProfitLoss, true)
        mutableProfitLoss.value = profitLossModel
    }

    // The members SetupLorreVikDetailsFragment and LorreVikSaver use that this view model does not hold.

    /** The saver's failures (the less/more than 100% messages), shown by the sheet's error observer. */
    val mutableError: MutableLiveData<String> get() = currencySignFormatted

    /** The coin once its exit prices are saved (LorreVikSaver's last step); null before. */
    val mutableLoading = MutableLiveData<LorreVikItemModel?>()

    val exitPriceMapper = ExitPriceItemMapper()

    val refreshState = MutableLiveData<Boolean>()
    val selectedItemLive = MutableLiveData<LorreVikItemModel?>()
    val profit = MutableLiveData<Pair<Boolean, Pair<String, Double>>>()

    /** A row's input left: the totals are worked out again. */
    val unfocusedListener: () -> Unit = {
        recalculateTotals(priceModels)
        refreshState.value = true
    }

    /**
     * Opens the sheet on [item]: its saved exit prices, or one target of its whole amount at today's price,
     * become the rows (percentTotal holds priceModels itself, so the rows the sheet adds are the ones saved).
     */
    fun setPriceListener(item: LorreVikItemModel?) {
        selectedItem = item
        priceModels.clear()
        if (item != null) {
            mutableCoinValue.value = "${item.coin.name} (${item.coin.symbol})"
            if (item.exitPrices.isEmpty()) {
                priceModels.add(createPriceModel(100.0, item.price))
            } else {
                item.exitPrices.forEach { priceModels.add(createPriceModel(it.percent, it.price)) }
            }
        }
        mutablePercent.value = false
        selectedItemLive.value = item
        recalculateTotals(priceModels)
        mutablePercentTotal.value = priceModels
    }

    /** A row's percent or exit price changed: its target was worked out; the row's texts and the totals follow. */
    fun updateFormattedValues(model: ExitPriceModel) {
        model.percentFormatted = "(" + CurrencyFormatter.formatPercent(model.percent, false) + ")"
        model.priceFormatted = NumberFormats.formatCurrencyDefault(model.price)
        recalculateTotals(priceModels)
        refreshState.value = true
    }

    /** A row's target changed: its exit price was worked out back from it. */
    fun updatePercentFormattedValues(model: ExitPriceModel) {
        model.targetFormatted = NumberFormats.formatCurrencyDefault(model.target)
        recalculateTotals(priceModels)
        refreshState.value = true
    }

    /** Save is on while every row has a share and the shares add up to no more than 100%. */
    fun isValidSum(): Boolean {
        val total = priceModels.sumOf { it.percent }
        return priceModels.isNotEmpty() && priceModels.all { it.percent > 0 } && total <= 100.0 + 1e-9
    }

    /** Autofill: half at twice today's price, half at four times (the short preset of the autofill). */
    fun autoFillPriceModels() {
        val basePrice = selectedItem?.price ?: 0.0
        priceModels.clear()
        priceModels.add(createPriceModel(50.0, basePrice * 2))
        priceModels.add(createPriceModel(50.0, basePrice * 4))
    }

    /**
     * Save: LorreVikSaver sends the rows; once the coin is saved the sheet closes and [callback] gets the coin
     * (SetUpLorreVikCallback kind 1 puts it back into the list).
     */
    fun createLorreVik(binding: VelbeRioBinding?, callback: ((LorreVikItemModel?) -> Unit?)?) {
        mutableLoading.value = null
        viewModelScope.launch(Dispatchers.Main) {
            try {
                LorreVikSaver(this@LorreVikViewModel2).save()
            } catch (e: Exception) {
                isLoading.value = Pair(false, false)
                currencySignFormatted.value = e.message ?: ""
                return@launch
            }
            val saved = mutableLoading.value ?: return@launch
            binding?.root?.let { FragmentManager.findFragment<DialogFragment>(it).dismissAllowingStateLoss() }
            callback?.invoke(saved)
        }
    }
}
