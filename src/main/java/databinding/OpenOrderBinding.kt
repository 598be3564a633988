package databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.util.widgets.ProfitLossTextView

/**
 * Views of item_portfolio_open_order that OpenOrdersAdapter looks up, in its argument order (the titles
 * it only checks for are not kept): the coin and portfolio icons, the flipped-balance icons, the order's
 * amount, value, date, filled share, limit price, portfolio, price, profit, stop price and type.
 */
class OpenOrderBinding(
    private val rootView: ConstraintLayout,
    @JvmField val ivFlippedOpenOrdersAmount: AppCompatImageView,
    @JvmField val ivFlippedOpenOrdersAmountValue: AppCompatImageView,
    @JvmField val ivOpenOrdersCoin: AppCompatImageView,
    @JvmField val ivOpenOrdersPortfolioIcon: AppCompatImageView,
    @JvmField val tvOpenOrdersAmount: AppCompatTextView,
    @JvmField val tvOpenOrdersAmountValue: AppCompatTextView,
    @JvmField val tvOpenOrdersDate: AppCompatTextView,
    @JvmField val tvOpenOrdersFilled: AppCompatTextView,
    @JvmField val tvOpenOrdersLimitPrice: AppCompatTextView,
    @JvmField val tvOpenOrdersPortfolioName: AppCompatTextView,
    @JvmField val tvOpenOrdersPrice: AppCompatTextView,
    @JvmField val tvOpenOrdersProfit: ProfitLossTextView,
    @JvmField val tvOpenOrdersStopPriceTitle: AppCompatTextView,
    @JvmField val tvOpenOrdersStopPriceValue: AppCompatTextView,
    @JvmField val tvOpenOrdersType: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
