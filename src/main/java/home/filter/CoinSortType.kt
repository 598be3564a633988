package home.filter

import android.content.Context
import androidx.annotation.StringRes
import com.fenmetix.crypto.R

enum class CoinSortType(
    val value: Int,
    @StringRes val nameRes: Int,
    @StringRes private val dialogName: Int,
    @StringRes val shortNameRes: Int
) {

    /**
     * The resources can differ per use. For example, VOLUME_24H shows volume_24h in dialogs and
     * volume as its short name. value equals the ordinal, and fromIndex looks entries up by
     * position, so keep the declaration order.
     */
    MARKET_CAP(0, R.string.market_cap, R.string.market_cap_rank, R.string.market_cap_rank),
    PERCENT_CHANGE(1, R.string.percent_change, R.string.percent_change_btc, R.string.percent_change),
    PRICE(2, R.string.price, R.string.price, R.string.price),
    NAME(3, R.string.name, R.string.name, R.string.name),
    VOLUME_24H(4, R.string.volume_24h_issue, R.string.volume_24h, R.string.volume),
    AVAILABLE_SUPPLY(5, R.string.available_supply, R.string.available_supply, R.string.supply),
    RANK(6, R.string.rank, R.string.rank, R.string.rank);

    /** The [enums.ColumnType] value the coin list reads for this type, as a preset's filter property. */
    val columnValue: Int
        get() = when (this) {
            MARKET_CAP -> enums.ColumnType.MARKET_CAP; PERCENT_CHANGE -> enums.ColumnType._1D; PRICE -> enums.ColumnType.PRICE
            NAME -> enums.ColumnType.NAME; VOLUME_24H -> enums.ColumnType._24H_VOLUME
            AVAILABLE_SUPPLY -> enums.ColumnType.AVAILABILITY_SUPLY; RANK -> enums.ColumnType.RANK
        }.value

    fun getName(pContext: Context): String {
        return pContext.getString(nameRes)
    }

    fun getDialogName(pContext: Context): String {
        return pContext.getString(dialogName)
    }

    fun getDialogNameRes(): Int {
        return dialogName
    }

    companion object {
        /** The sort a column number stands for (UISettings.uiColumns hold ColumnType numbers); null for none. */
        @JvmStatic
        fun fromValue(column: Int): CoinSortType? = entries.firstOrNull { it.columnValue == column }

        /** Every type's dialog name, in declaration order (index = value). */
        @JvmStatic
        fun getDialogNames(context: Context): Array<String> = entries.map { it.getDialogName(context) }.toTypedArray()
    }
}
