package listeners

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.fenmetix.crypto.coin_details.coin_info.CoinInfoFragment
import com.fenmetix.crypto.coin_details.coin_info.CoinMoreDialogFragment
import utils.AppPreferences

/**
 * Coin info tab clicks: kind 9 (the coin's "more" icon) opens the share / report sheet for the coin; kind 10
 * (default chart chooser) makes the line chart the coin's chart, closes the chooser and loads the chart.
 */
class ViewActionListener(
    private val f: CoinInfoFragment,
    /** The tab's root view (kind 9) or the chooser dialog (kind 10). */
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            9 -> CoinMoreDialogFragment().apply {
                arguments = Bundle().apply { putParcelable("EXTRA_COIN", f.mCoin) }
            }.show(f.parentFragmentManager, null)
            else -> {
                AppPreferences.setCandleChart(f.mCoin.identifier, false)
                (target as? Dialog)?.dismiss()
                f.updateChartPadding()
                f.refreshChart()
            }
        }
    }
}
