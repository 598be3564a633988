package homeactions

import android.view.View
import com.fenmetix.crypto.Constants.DateRange
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.main.DominanceFragment

/** Clicks of the dominance screen: kind 0 a range button of the market cap chart, kind 1 the action bar's back. */
class DominanceClickListener(private val fragment: DominanceFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> fragment.selectMarketRange(rangeOf(v), v)
            else -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    companion object {
        /** The range a range button stands for (its id names it). */
        @JvmStatic
        fun rangeOf(view: View): DateRange = when (view.id) {
            R.id.action_fragment_coin_details_1w -> DateRange.ONE_WEEK
            R.id.action_fragment_coin_details_1m -> DateRange.ONE_MONTH
            R.id.action_fragment_coin_details_3m -> DateRange.THREE_MONTH
            R.id.action_fragment_coin_details_6m -> DateRange.SIX_MONTH
            R.id.action_fragment_coin_details_1y -> DateRange.ONE_YEAR
            R.id.action_fragment_coin_details_all -> DateRange.ALL
            else -> DateRange.TODAY
        }
    }
}
