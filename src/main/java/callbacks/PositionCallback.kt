package callbacks

import com.fenmetix.crypto.home.main.CoinsListFragment
import com.fenmetix.crypto.home.main.DominanceFragment
import com.fenmetix.crypto.managers.CoinsManager
import com.fenmetix.crypto.models.Coin
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import io.realm.Realm
import java.util.LinkedHashMap

/**
 * One callback class for several hooks of the markets home; kind picks the branch and what target is:
 * 2 the coins tab hearing CoinsManager's updates (the list redrawn unless searching), 3 the dominance
 * chart's fill line (the bottom of its left axis, target the chart), 4 the market cap chart could not
 * be stored (progress hidden), 5 the dominance chart was stored (drawn from the store).
 */
class PositionCallback(private val target: Any, private val kind: Int) : IFillFormatter, Realm.Transaction.OnSuccess,
    Realm.Transaction.OnError, CoinsManager.OnCoinsUpdateListener {

    override fun onUpdate(coins: LinkedHashMap<String, Coin>) {
        val fragment = target as CoinsListFragment
        if (fragment.view == null || CoinsManager.getInstance().whatToUpdate == CoinsManager.Type.SEARCH) return
        fragment.applyCoinsList()
    }

    override fun getFillLinePosition(dataSet: ILineDataSet?, dataProvider: LineDataProvider?): Float =
        (target as LineChart).axisLeft.axisMinimum

    override fun onSuccess() {
        val fragment = target as DominanceFragment
        if (fragment.isAdded) fragment.loadDominanceChart()
    }

    override fun onError(error: Throwable) {
        (target as DominanceFragment).setChartProgressVisible(false)
    }
}
