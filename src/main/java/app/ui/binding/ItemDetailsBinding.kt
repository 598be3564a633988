package app.ui.binding

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.util.widgets.ProfitLossTextView

/**
 * A history transaction row's icons, type, amount, value, address, status and pending spinner (TransactionAdapter
 * builds it over profit_item's details block, in its constructor order; TransactionViewHolder reads it by these
 * names).
 */
class ItemDetailsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val ivTransactionIcon: AppCompatImageView,
    @JvmField val ivTransactionInfoIcon: AppCompatImageView,
    @JvmField val ivTransactionPriceFlipped: AppCompatImageView,
    @JvmField val ivTransactionProfitLossFlipped: AppCompatImageView,
    @JvmField val ivTransactionProfitLossIcon: AppCompatImageView,
    @JvmField val ivTransactionSubIcon: AppCompatImageView,
    @JvmField val contentLayout: ConstraintLayout,
    @JvmField val progressBarTransactionPending: ProgressBar,
    @JvmField val tvTransactionAddress: AppCompatTextView,
    @JvmField val subtitleText: AppCompatTextView,
    @JvmField val tvTransactionPrice: AppCompatTextView,
    @JvmField val profitLossText: ProfitLossTextView,
    @JvmField val tvTransactionSubPlaceholder: AppCompatTextView,
    @JvmField val dividerView: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
