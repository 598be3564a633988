package mappers

import app.compat.ImagePicker
import app.lorrevik.dto.LorreVikItemDTO
import app.lorrevik.dto.UserGoalLorreVikResponseDTO
import com.fenmetix.crypto.coin_details.model.CoinExitPricesItemModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.usergoal.model.ExitPriceModel
import com.fenmetix.crypto.usergoal.model.LorreVikCoinModel
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import com.fenmetix.crypto.usergoal.model.LorreVikModel
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import com.fenmetix.crypto.usergoal.model.UserGoalModel
import formatting.CurrencyFormatter

/**
 * The goal / exit-strategy answer mapper of usergoal.LorreVikRepository (R8 merged it with other
 * mappers under this name; the app graph builds it with the image picker the repository also
 * holds). LorreVikCallback maps v2/portfolio_goal/exit_strategy/coins with toLorreVikModel,
 * GoalResponseCallback one coin with convert. The answer's maps are keyed by currency; the user's
 * currency is read, then USD.
 */
class FragmentHost(private val imagePicker: ImagePicker? = null) {

    fun toLorreVikModel(dto: UserGoalLorreVikResponseDTO, enabled: Boolean): UserGoalLorreVikModel {
        val currency = currency()
        val goal = dto.userGoal?.let { g ->
            g.amount?.let { UserGoalModel(it, g.currency ?: currency, g.shareUrl, g.imageUrl) }
        }
        val lorreVik = dto.lorreVik?.let { lv ->
            val total = lv.totalPrice ?: emptyMap()
            val targets = lv.priceTargets ?: emptyMap()
            // The part of the goal reached: the holdings' worth against the goal amount. A goal set in another
            // currency takes the server's part reached (cp), which converts the goal.
            val percent = goal?.takeIf { it.currency == currency }?.amount?.takeIf { it > 0 }?.let { (pick(total, currency) / it * 100).toFloat() } ?: lv.currentPrice
            LorreVikModel(lv.count, percent, total, targets, lv.profitPercents ?: emptyMap())
        }
        // With enabled (the list shown while setting up) coins without a position stay in.
        val coins = dto.coins?.map { toItem(it, currency) }?.filter { enabled || it.count > 0 || it.exitPrices.isNotEmpty() }
        // The coins held, as the exit-strategy portfolio's rows (LorreVikViewModel reads portfolioAssets):
        // price, first exit price, count, and profit over the average buy price.
        val assets = dto.coins?.filter { (it.count ?: 0.0) > 0 }?.map { toAsset(it, currency) }
        return UserGoalLorreVikModel(goal, lorreVik, coins, assets)
    }

    private fun toAsset(item: LorreVikItemDTO, currency: String): com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel {
        val price = pick(item.price, currency)
        val count = item.count ?: 0.0
        val averageBuy = pick(item.averageBuyPrice?.get("all") ?: item.averageBuyPrice?.values?.firstOrNull(), currency)
        val profit = (price - averageBuy) * count
        val percent = if (averageBuy > 0) (price - averageBuy) / averageBuy * 100 else 0.0
        val exit = item.exitPrice ?: item.exitPrices?.firstOrNull()?.price
        return com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel(
            id = item.coin.identifier ?: "",
            coinModel = com.fenmetix.crypto.portfolio_v2.model.CoinModel(
                id = item.coin.identifier ?: "", name = item.coin.name ?: "", symbol = item.coin.symbol ?: "",
                iconUrl = item.coin.iconUrl, rank = 0, percentChange24h = 0.0, fakeCoin = false, icoCoin = false,
            ),
            price = mapOf(currency to price),
            exitPrice = exit?.let { mapOf(currency to pick(it, currency)) },
            profit = item.profit ?: mapOf("all" to mapOf(currency to profit)),
            profitPercent = item.profitPercent ?: mapOf("all" to mapOf(currency to percent)),
            count = count,
        )
    }

    fun toItem(item: LorreVikItemDTO, currency: String = currency()): LorreVikItemModel {
        val sign = UserSettings.get().getCurrencySign(currency) ?: "$"
        val price = pick(item.price, currency)
        val count = item.count ?: 0.0
        val exitPrices = item.exitPrices.orEmpty().mapIndexed { i, ep ->
            val target = pick(ep.price, currency)
            ExitPriceModel(
                id = "${item.coin.identifier}_$i",
                priceFormatted = CurrencyFormatter.format(currency, target),
                target = target,
                coinPriceFormatted = CurrencyFormatter.format(currency, price),
                targetFormatted = CurrencyFormatter.format(currency, target * count * ep.percent / 100),
                coinPercentAmountFormatted = (count * ep.percent / 100).toString(),
                percentFormatted = CurrencyFormatter.formatPercent(ep.percent, false),
                percent = ep.percent,
                price = target,
                currencySign = sign,
                count = count,
            )
        }
        val first = exitPrices.firstOrNull()
        val totalNow = pick(item.totalValueNowPrice, currency).takeIf { it > 0 } ?: price * count
        return LorreVikItemModel(
            coin = LorreVikCoinModel(item.coin.identifier ?: "", item.coin.symbol ?: "", item.coin.name ?: "", item.coin.priceUsd ?: 0.0, item.coin.iconUrl),
            formattedPrice = CurrencyFormatter.format(currency, price),
            price = price,
            exitPrices = exitPrices.toMutableList(),
            priceFormatted = CurrencyFormatter.format(currency, price),
            count = count,
            countInfoText = "$count ${item.coin.symbol ?: ""}".trim(),
            isRecommended = item.isRecommended,
            averageBuyFormatted = CurrencyFormatter.format(currency, pick(item.averageBuyPrice?.values?.firstOrNull(), currency)),
            totalValueNow = totalNow,
            totalValueNowFormatted = CurrencyFormatter.format(currency, totalNow),
            coinExitPricesItemModel = CoinExitPricesItemModel(
                first?.priceFormatted, first?.percentFormatted, first != null, exitPrices.size > 1,
                if (exitPrices.size > 1) "+${exitPrices.size - 1}" else null,
            ),
        )
    }

    private fun currency(): String = UserSettings.get().getCurrencySymbol()

    private fun pick(map: Map<String, Double>?, currency: String): Double = map?.get(currency) ?: map?.get("USD") ?: 0.0
}
