package usergoal2

import com.fenmetix.crypto.coin_details.model.CoinExitPricesItemModel
import com.fenmetix.crypto.usergoal.model.ExitPriceModel

/**
 * A saved coin's exit prices as its list row shows them (LorreVikSaver): the first price and share, and
 * "+n" when more follow, as mappers.FragmentHost builds them from the answer.
 */
class ExitPriceItemMapper {
    fun mapToItemModel(exitPrices: List<ExitPriceModel>): CoinExitPricesItemModel {
        val first = exitPrices.firstOrNull()
        return CoinExitPricesItemModel(
            first?.priceFormatted, first?.percentFormatted, first != null, exitPrices.size > 1,
            if (exitPrices.size > 1) "+${exitPrices.size - 1}" else null,
        )
    }
}
