package app.bindings

import android.view.View
import androidx.fragment.app.Fragment
import app.analytics.getFragmentDpToPx
import app.markers.InsightMarkerView
import com.fenmetix.crypto.coin_details.chart.view.CoinLineChartDisallowTouch as InsightChartView
import com.fenmetix.crypto.coin_details.insights.InsightChartFragment

// The kinds whose targets are not in the build yet (and the collapsing toolbar's constructor) are in
// DispatchRunnable.2.kt (pending); move each back into this when as its target lands, then delete that file.
/**
 * Runnable shared by many call sites; kind selects the branch, and data, target and other are read
 * with casts fixed by that kind.
 */
public class DispatchRunnable : Runnable {

    val kind: Int
    val data: Int
    val target: Any?
    val other: Any?

    constructor(target: Any?, data: Int, other: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.data = data
        this.other = other
    }

    /**
     * Same fields as the other general constructor, with target and other in a different argument
     * order.
     */
    constructor(target: Any?, other: Any?, data: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.other = other
        this.data = data
    }

    override fun run() {
        when (kind) {
            1 -> {
                val view = target as View
                // data carries a View visibility constant here; the optional callback runs after
                // it is applied.
                view.visibility = data
                (other as Function0<*>?)?.invoke()
            }

            2 -> {
                val chart = target as InsightChartView
                val fragment: Fragment = other as InsightChartFragment
                val context = fragment.requireContext()
                val offset = fragment.getFragmentDpToPx(0.0f)
                val height = chart.height.toFloat()
                chart.setMarker(InsightMarkerView(context, data, offset, height, 0))
            }

        }
    }
}
