package app.portfolio2

import com.fenmetix.crypto.defi.model.DefiCoinModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.portfolio.defi.model.ProtocolModel

/**
 * One class serves several filters; mode picks which cast and test applies, so a caller must pass
 * an object of the type its mode expects or the cast throws ClassCastException.
 * Modes 0, 3, 4 and 5 wait in QueryFilter.2.kt (src/pending).
 */
class QueryFilter(val query: String, val mode: Int) : Function1<Any, Any?> {
    override fun invoke(obj: Any): Any? = when (mode) {
        1 -> {
            val model = obj as AlertModel
            // Any one of name, symbol, collection name or notes matching is enough; null fields
            // count as no match.
            model.coin?.name?.contains(query, true) == true ||
                model.coin?.symbol?.contains(query, true) == true ||
                model.nftCollection?.name?.contains(query, true) == true ||
                model.notes?.contains(query, true) == true
        }
        2 -> {
            val model = obj as ProtocolModel
            model.name.contains(query, true) || model.investments.any { investment ->
                investment.assets.any { it.symbol.contains(query, true) }
            }
        }
        else -> {
            val model = obj as DefiCoinModel
            model.coin.name?.contains(query, true) == true ||
                model.coin.symbol?.contains(query, true) == true
        }
    }
}
