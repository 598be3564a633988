package app.ui.binding

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding

/**
 * The coin overview's news section (app.callbacks2.CoinOverviewScrollListener reads
 * CoinDetailsBinding.newsBinding.titleView), its title and the rows of the
 * coin's latest news.
 */
class CoinOverviewNewsBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val titleView: AppCompatTextView,
    @JvmField val rowsLayout: LinearLayoutCompat,
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The exit-price row under the news (CoinOverviewHandler case 22); set after binding. */
    lateinit var viewCoinOverviewExitPrice: View
    lateinit var exitPricesLayout: com.fenmetix.crypto.usergoal.custom_view.ExitPricesLayout
}
