package app.ui.binding

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.portfolio_v2.custom_view.ProfitLossInsightsRow

/**
 * Missing from the first commit; written from its caller app.portfolio.ui.ProfitLossInsightsBindingInflater: the
 * profit/loss insights rows (current value, total return, realized and unrealized gains, holding) and the button.
 */
class ProfitLossInsightsBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val button: AppCompatButton,
    @JvmField val rowCurrentValue: ProfitLossInsightsRow,
    @JvmField val rowTotalReturn: ProfitLossInsightsRow,
    @JvmField val rowRealizedGains: ProfitLossInsightsRow,
    @JvmField val rowUnrealizedGains: ProfitLossInsightsRow,
    @JvmField val rowHolding: ProfitLossInsightsRow,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
