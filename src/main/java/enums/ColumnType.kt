package enums

import android.content.Context
import androidx.annotation.StringRes
import com.fenmetix.crypto.R

/**
 * A column of the markets home's coin list, as UISettings keeps it (uiColumns holds [value]) and a
 * Filter names its property. The column chooser and the filter creator list the dialog names in
 * this order (value = position), so keep the declaration order.
 */
enum class ColumnType(val value: Int, @StringRes private val dialogName: Int, @StringRes private val shortName: Int) {
    NAME(0, R.string.name, R.string.name),
    _1H(1, R.string.column_change_1h, R.string.column_1h),
    _1D(2, R.string.column_change_24h, R.string.column_24h),
    _1W(3, R.string.column_change_7d, R.string.column_7d),
    PRICE(4, R.string.price, R.string.price),
    MARKET_CAP(5, R.string.market_cap, R.string.column_market_cap_short),
    _24H_VOLUME(6, R.string.volume_24h, R.string.volume),
    AVAILABILITY_SUPLY(7, R.string.available_supply, R.string.supply),
    CS_SCORE(8, R.string.column_cs_score, R.string.column_cs_score),
    RANK(9, R.string.rank, R.string.rank),
    RSI_1H(10, R.string.column_rsi_1h, R.string.column_rsi_1h),
    RSI_4H(11, R.string.column_rsi_4h, R.string.column_rsi_4h),
    RSI_24H(12, R.string.column_rsi_24h, R.string.column_rsi_24h);

    /** The name and short name as resources (app.core.ActionPortfolioViewModel.getPlanName reads them). */
    val nameRes: Int get() = dialogName
    val shortNameRes: Int get() = shortName

    fun getDialogName(context: Context): String = context.getString(dialogName)

    fun getShortName(context: Context): String = context.getString(shortName)

    companion object {
        /** The column stored as [value]; null for a value no column has. */
        @JvmStatic
        fun fromValue(value: Int?): ColumnType? = entries.firstOrNull { it.value == value }

        /** The dialog names of the columns the chooser always lists (name to supply), by value; a filter's property picker drops the first. */
        @JvmStatic
        fun getDialogNames(context: Context): Array<String> =
            entries.filter { it.value <= AVAILABILITY_SUPLY.value }.map { it.getDialogName(context) }.toTypedArray()
    }
}
