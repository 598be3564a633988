package app.coins

import com.fenmetix.crypto.exchanges.ExchangesFragment
import com.fenmetix.crypto.models.Exchange
import app.holders.ExchangeCacheStore
import java.util.Locale

// Comparator whose ordering is selected by [kind] (kind 6, the exchanges list, here; the other kinds
// wait in SortComparator.2.kt, src/pending)
class SortComparator(val delegate: Any?, val kind: Int) : Comparator<Any?> {


    /**
     * The casts in each branch fix the expected argument and [delegate] types for that kind.
     */
    override fun compare(p1: Any?, p2: Any?): Int = when (kind) {
        // portfolio_main s25: the history's transactions, newest first (12 by the shown date's text, 13 by the date)
        12 -> compareValues((p2 as com.fenmetix.crypto.portfolio_v2.model.TransactionModel).formattedDate, (p1 as com.fenmetix.crypto.portfolio_v2.model.TransactionModel).formattedDate)
        13 -> compareValues((p2 as com.fenmetix.crypto.portfolio_v2.model.TransactionModel).date, (p1 as com.fenmetix.crypto.portfolio_v2.model.TransactionModel).date)
else -> {
            val firstx = p1 as Exchange
            val second = p2 as Exchange
            val store = delegate as ExchangeCacheStore
            val sortType = (store.data as ExchangesFragment).sortField
            // The sort type is matched by its name, so renaming a constant silently falls back to
            // rank order.
            when (sortType.name) {
                "RANK" -> Integer.compare(firstx.rank, second.rank)
                "NAME" -> firstx.name.lowercase(Locale.getDefault()).compareTo(second.name.lowercase(Locale.getDefault()))
                "CHANGE_24H" -> java.lang.Double.compare(firstx.change24h, second.change24h)
                "VOLUME" -> java.lang.Double.compare(firstx.volume24h, second.volume24h)
                "RANK_INVERSE" -> Integer.compare(firstx.rank, second.rank) * -1
                "NAME_INVERSE" -> firstx.name.lowercase(Locale.getDefault()).compareTo(second.name.lowercase(Locale.getDefault())) * -1
                "CHANGE_24H_INVERSE" -> java.lang.Double.compare(firstx.change24h, second.change24h) * -1
                "VOLUME_INVERSE" -> java.lang.Double.compare(firstx.volume24h, second.volume24h) * -1
                else -> {
                    Integer.compare(firstx.rank, second.rank)
                }
            }
        }
}
}
