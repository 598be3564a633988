package actions

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.fenmetix.crypto.coin_details.coin_info.CategoriesBottomSheet
import com.fenmetix.crypto.coin_details.coin_info.CoinInfoFragment
import utils.AppPreferences

/**
 * Coin info tab clicks: kind 6 ("+N" chip) lists all of the coin's categories in a sheet; kind 7 (default chart
 * chooser) makes candles the coin's chart, closes the chooser and loads the chart.
 */
class ClickActionListener private constructor(
    private val f: CoinInfoFragment,
    private val categories: List<String>?,
    private val dialog: Dialog?,
    private val kind: Int
) : View.OnClickListener {
    constructor(categories: List<String>, f: CoinInfoFragment, kind: Int) : this(f, categories, null, kind)
    constructor(f: CoinInfoFragment, dialog: Dialog, kind: Int) : this(f, null, dialog, kind)

    override fun onClick(view: View) {
        when (kind) {
            6 -> CategoriesBottomSheet().apply {
                arguments = Bundle().apply { putStringArrayList("categories", ArrayList(this@ClickActionListener.categories.orEmpty())) }
            }.show(f.parentFragmentManager, null)
            else -> {
                AppPreferences.setCandleChart(f.mCoin.identifier, true)
                dialog?.dismiss()
                f.updateChartPadding()
                f.refreshChart()
            }
        }
    }
}
