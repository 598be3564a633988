package portfolio.widget

import app.portfolio7.PortfolioWidgetModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.google.gson.JsonParser
import widget.WidgetTheme

/**
 * Written from its caller (alerts_widgets_notif s25: the first commit's SelectedPortfolioLoader): the widget's
 * record from the `v2/widget/portfolio/pl` answer ([portfolioInfos], its raw body): the picked portfolio's worth
 * (USD), profit and percent of [profitType], its name and icon from [portfolios]. A portfolio the answer leaves
 * out (gone from the account) is shown as "all".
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
            isSmallLayout = isCompact,
        )
    }
}
