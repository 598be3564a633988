/*
 * Opens an insight on click: index 0 opens insights[3], 1 opens [0], 2 opens [1] and anything else
 * opens [2]. Index 0 therefore needs a list of at least four.
 */
package app.insights

import android.view.View
import com.fenmetix.crypto.coin_details.insights.Insight
import com.fenmetix.crypto.coin_details.insights.InsightsFragment

class InsightClickHandler(private val fragment: InsightsFragment,
    private val insights: List<Insight>,
    private val index: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (index) {
            0 -> fragment.openInsight(insights[3].type)
            1 -> fragment.openInsight(insights[0].type)
            2 -> fragment.openInsight(insights[1].type)
            else -> fragment.openInsight(insights[2].type)
        }
    }
}
