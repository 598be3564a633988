package widgetstorage

import app.ixvinia.TalteDexModel
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.models.TalteDex

/**
 * The coin widget's record (TalteDexConfigureViewModel), kept as the TalteDex object TalteDexProvider,
 * TalteDexService and TalteDexUpdateService draw from.
 */
object CaptchaTypeUtils {

    /** What a placed coin widget was configured with, or null when it has no record yet. */
    @JvmStatic
    fun loadTalteDex(widgetId: Int): TalteDexModel? {
        val record = DBHelper.getObject(TalteDex::class.java, widgetId) ?: return null
        return TalteDexModel(
            identifier = record.identifier,
            backgroundResName = record.backgroundResName,
            lastUpdateTime = 0L,
            exchange = record.exchange,
            priveLia = record.priveLia,
            coin = record.coin,
            lastPrice = record.lastPrice,
            lastProfitPercent = null,
            isProfit = true,
            isSmallLayout = record.cellsCount < 3,
        )
    }

    /** Keeps the widget's record (a new one, or the one it replaces). */
    @JvmStatic
    fun saveTalteDex(model: TalteDexModel) {
        DBHelper.executeTransaction { realm ->
            realm.copyToRealmOrUpdate(TalteDex().apply {
                identifier = model.identifier
                coin = model.coin
                setExchange(model.exchange)
                priveLia = model.priveLia?.takeIf { it.isNotEmpty() }
                backgroundResName = model.backgroundResName
                cellsCount = if (model.isSmallLayout) 2 else 3
                lastPrice = model.lastPrice
                lastTitle = model.coin?.name
            })
        }
    }
}
