/*
 * Resolves the mapper for a dashboard component type from thirteen injected mapper instances. Each
 * supported ComponentType maps to exactly one constructor field, so adding a type means adding
 * both a field and a branch. The result is force-cast to Mapper<IDTO, IModel>, so callers get one
 * shared interface whatever concrete class lies behind it. Unlisted types fall to a null branch,
 * and the cast then fails at runtime instead of returning null.
 */
package app.home.mapper

import app.chart2.StackedChartMapper
import app.delegate.TaggedDelegate
import app.labels.OverviewMapper
import app.market.BarChartMapper
import app.shared.WidgetResourceProvider
import app.wallet.FennoLiaRepository
import analytics.model.ComponentType
import com.fenmetix.crypto.base.mapper.Mapper
import com.fenmetix.crypto.base.model.IDTO
import com.fenmetix.crypto.base.model.IModel
import com.facebook.login.O_2
import io.sentry.l1_2
import io.sentry.util.m_2
import portfolio.mapping.ChartMapper
import portfolio.mapping.PortfolioMapper

/**
 * keyValueOverviewSmallMapper and lineChartMapper share the OverviewMapper type but are separate
 * instances, so their branches must not be swapped.
 */
class MapperProvider(
    private val keyValueOverviewMapper: O_2,
    private val keyValueOverviewExtendedMapper: l1_2,
    private val stackedChartMapper: StackedChartMapper,
    private val keyValueOverviewSmallMapper: OverviewMapper,
    private val carouselListMapper: FennoLiaRepository,
    private val carouselListItemCoinMapper: PortfolioMapper,
    private val pieChartMapper: m_2,
    private val lineChartMapper: OverviewMapper,
    private val barChartMapper: BarChartMapper,
    private val multiLineChartMapper: ChartMapper,
    private val itemsListMapper: TaggedDelegate,
    private val profitLossInfoMapper: WidgetResourceProvider,
    private val parentVerticalListMapper: com.google.firebase.messaging.m_2
) {

    /**
     * The cast is unchecked, so a mapper whose real generic types differ is not caught here; it
     * fails only later, when its methods are used.
     */
    @Suppress("unchecked_cast")
    fun getMapper(type: ComponentType): Mapper<IDTO, IModel> {
        return when (type) {
            ComponentType.KEY_VALUE_OVERVIEW -> keyValueOverviewMapper
            ComponentType.KEY_VALUE_OVERVIEW_EXTENDED -> keyValueOverviewExtendedMapper
            ComponentType.STACKED_CHART -> stackedChartMapper
            ComponentType.KEY_VALUE_OVERVIEW_SMALL -> keyValueOverviewSmallMapper
            ComponentType.PIE_CHART -> pieChartMapper
            ComponentType.LINE_CHART -> lineChartMapper
            ComponentType.BAR_CHART -> barChartMapper
            ComponentType.MULTI_LINE_CHART -> multiLineChartMapper
            ComponentType.CAROUSEL_LIST -> carouselListMapper
            ComponentType.CAROUSEL_LIST_ITEM_COIN -> carouselListItemCoinMapper
            ComponentType.ITEMS_LIST -> itemsListMapper
            ComponentType.PROFIT_LOSS_INFO -> profitLossInfoMapper
            ComponentType.PARENT_VERTICAL_LIST -> parentVerticalListMapper
            else -> null
        } as Mapper<IDTO, IModel>
    }
}
