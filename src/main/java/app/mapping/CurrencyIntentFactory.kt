package app.mapping

import android.content.Context
import android.content.Intent
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import app.intercom.dto.PortfolioLimitsDTO
import com.fenmetix.crypto.authorization.model.PortfolioLimitFieldModel
import com.fenmetix.crypto.authorization.model.PortfolioLimitsModel
import com.fenmetix.crypto.select_currency.currency_loader.CurrencyLoader

/**
 * The factory of the coin picker's
 * intent that view models and screens are handed (MultipleAccountsViewModel keeps one;
 * CreateAlertActions kind 0 opens the picker through it), R8-merged with the plan-limits mapper that
 * CoinOverviewRunnable kind 1 makes with a ModelMapper and kind 4.
 */
class CurrencyIntentFactory() {

    constructor(mapper: ModelMapper, kind: Int) : this()

    /** A portfolio-limits answer ("limits") as the model the limits screen and the stored flag read. */
    fun toPortfolioLimitsModel(dto: PortfolioLimitsDTO): PortfolioLimitsModel = PortfolioLimitsModel(
        dto.status, dto.isActive, dto.upgradedType, dto.upgradedCount, dto.warningDate,
        dto.fields.map { PortfolioLimitFieldModel(it.id, it.title, it.value, it.current) })

    /** The picker listing what [loader] loads; [showAddTransaction] adds its "add a transaction" row. */
    fun createIntent(context: Context, loader: CurrencyLoader, showAddTransaction: Boolean): Intent =
        SelectCurrencyActivity.createIntent(context, loader, showAddTransaction)
}
