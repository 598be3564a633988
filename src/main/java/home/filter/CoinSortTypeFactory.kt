/*
 * Looks up CoinSortType entries by list position or by their localized dialog names.
 */
package home.filter

import android.content.Context

object CoinSortTypeFactory {

    fun fromIndex(index: Int): CoinSortType {
        // An index at or past the end falls back to the last entry; for example, 9 gives RANK.
        return if (CoinSortType.entries.size > index) {
            CoinSortType.entries[index]
        } else {
            CoinSortType.entries.last()
        }
    }

    fun findByDialogName(context: Context, name: String): CoinSortType? {
        // This compares text resolved through the given context, so a match depends on the current
        // locale. It returns null when no entry matches.
        return CoinSortType.entries.find {
            it.getDialogName(context) == name
        }
    }
}
