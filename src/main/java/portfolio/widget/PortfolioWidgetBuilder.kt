package portfolio.widget

import app.portfolio7.PortfolioAsset
import app.portfolio7.PortfolioWidgetModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.UserSettings
import format.CurrencyFormatter
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.google.gson.JsonParser
import widget.WidgetTheme

/**
 * The widget's record (SelectedPortfolioLoader) from the `v2/widget/portfolio/pl` answer ([portfolioInfos], its
 * raw body): the picked portfolio's worth (USD), profit and percent of [profitType], its name and icon from
 * [portfolios]. A portfolio the answer leaves out (gone from the account) is shown as "all".
 */
class PortfolioWidgetBuilder {

    fun buildWidget(
        portfolioInfos: Any?,
        portfolios: List<PortfolioModel>,
        profitType: String,
        appWidgetId: Int,
        theme: WidgetTheme,
        selectedPortfolioId: String,
        isCompact: Boolean,
        isVisible: Boolean,
    ): PortfolioWidgetModel {
        val infos = JsonParser.parseString(portfolioInfos as String).asJsonArray.map { it.asJsonObject }
        val info = infos.firstOrNull { it["portfolioId"].asString == selectedPortfolioId }
            ?: infos.firstOrNull { it["portfolioId"].asString == "all" }
        val id = info?.get("portfolioId")?.asString ?: "all"
        val portfolio = portfolios.firstOrNull { it.id == id }
        return PortfolioWidgetModel(
            identifier = appWidgetId,
            backgroundResName = theme.bgName,
            lastUpdateTime = System.currentTimeMillis(),
            name = portfolio?.name,
            portfolio = id,
            profitType = profitType,
            iconUrl = portfolio?.image,
            price = info?.get("price")?.asDouble ?: 0.0,
            profit = info?.getAsJsonObject("profit")?.get(profitType)?.asDouble ?: 0.0,
            percent = info?.getAsJsonObject("percent")?.get(profitType)?.asDouble ?: 0.0,
            showCoins = isVisible,
            assets = if (isVisible) assets(portfolios, id, profitType, theme) else emptyList(),
            isSmallLayout = isCompact,
        )
    }

    /** [buildWidget] as PortfolioWidgetRefresher calls it, from the fetched answer and portfolios. */
    @Suppress("UNCHECKED_CAST")
    fun buildWidgetData(
        portfolioInfos: Any?, portfolios: Any?, profitType: String, appWidgetId: Int, theme: WidgetTheme,
        selectedPortfolioId: String, showCoins: Boolean, isSmallLayout: Boolean,
    ): PortfolioWidgetModel = buildWidget(
        portfolioInfos, portfolios as List<PortfolioModel>, profitType, appWidgetId, theme, selectedPortfolioId, isSmallLayout, showCoins,
    )

    /**
     * The list widget's rows: the coins the picked portfolio holds ("all": every portfolio's, one row a coin), most
     * worth first: amount, worth and price in the user's currency, and the change of [profitType].
     */
    private fun assets(portfolios: List<PortfolioModel>, id: String, profitType: String, theme: WidgetTheme): List<PortfolioAsset> {
        val held = portfolios.filter { id == "all" || it.id == id }.flatMap { it.portfolioAssets }
        val rate = UserSettings.get().getRate(null)
        val text = if (theme == WidgetTheme.Light) R.color.widget_text_color_light_theme else R.color.widget_text_color_dark_theme
        return held.groupBy { it.coinModel.id }.map { (coinId, rows) ->
            val coin = rows.first().coinModel
            val count = rows.sumOf { it.count }
            val price = rows.first().price["USD"] ?: 0.0
            val worth = rows.sumOf { it.count * (it.price["USD"] ?: 0.0) }
            val profit = rows.sumOf { it.profit[profitType]?.get("USD") ?: 0.0 }
            val cost = worth - profit
            val percent = if (cost != 0.0) profit / cost * 100 else 0.0
            PortfolioAsset(
                coinId, coinId, CurrencyFormatter.format(count) + " " + coin.symbol, text, coin.name, text,
                0, 0, coin.iconUrl, worth, text, CurrencyFormatter.formatCurrency(worth * rate, null), text,
                CurrencyFormatter.formatCurrency(price * rate, null), CurrencyFormatter.formatPercent(percent, true),
                CurrencyFormatter.formatCurrency(profit * rate, null),
                if (profit >= 0) R.color.widget_profit_color else R.color.widget_loss_color, profit >= 0,
            )
        }.sortedByDescending { it.total }
    }
}
