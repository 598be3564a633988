package home.filter

import android.content.Context
import androidx.annotation.StringRes
import com.fenmetix.crypto.R

/**
 * Each entry's value equals its ordinal, from 0 to 4.
 */
enum class FilterCondition(val value: Int, @StringRes val nameRes: Int) {

    GREATER_THAN(0, R.string.greater_than_2),
    LESS_THAN(1, R.string.less_than_2),
    EQUAL_TO(2, R.string.equal_to),
    ABSOLUTE_GREATER_THAN(3, R.string.absolute_greater_than),
    ABSOLUTE_LESS_THAN(4, R.string.absolute_smaller_than);

    fun getName(pContext: Context): String {
        return pContext.getString(nameRes)
    }

    companion object {
        /** Every condition's name, in declaration order (index = value). */
        @JvmStatic
        fun getNames(context: Context): Array<String> = entries.map { it.getName(context) }.toTypedArray()

        /** The condition stored as [value]; null for a value no condition has. */
        @JvmStatic
        fun fromValue(value: Int): FilterCondition? = entries.firstOrNull { it.value == value }
    }
}
