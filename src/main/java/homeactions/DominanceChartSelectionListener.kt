package homeactions

import android.view.View
import com.fenmetix.crypto.home.main.DominanceFragment
import com.fenmetix.crypto.util.FormatterUtils
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/** A picked point of the dominance chart shows its share and date; none shows today's share again. */
class DominanceChartSelectionListener(private val fragment: DominanceFragment) : OnChartValueSelectedListener {

    override fun onValueSelected(e: Entry, h: Highlight?) {
        fragment.dominancePercentView.text = FormatterUtils.formatPercent(e.y.toDouble())
        fragment.dominanceDateView.text = MarketChartSelectionListener.pointDate(e)
        fragment.dominanceDateView.visibility = View.VISIBLE
    }

    override fun onNothingSelected() = fragment.showDominanceValue()
}
