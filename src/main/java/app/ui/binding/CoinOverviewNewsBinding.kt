package app.ui.binding

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding

/**
 * Missing from the first commit; written from its caller (app.callbacks2.CoinOverviewScrollListener reads
 * CoinDetailsBinding.newsBinding.titleView): the coin overview's news section, its title and the rows of the
 * coin's latest news.
 */
class CoinOverviewNewsBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val titleView: AppCompatTextView,
    @JvmField val rowsLayout: LinearLayoutCompat,
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The exit-price row under the news (coin_details_charts s26, from CoinOverviewHandler case 22); set after binding. */
    lateinit var viewCoinOverviewExitPrice: View
    lateinit var exitPricesLayout: com.fenmetix.crypto.usergoal.custom_view.ExitPricesLayout
}
