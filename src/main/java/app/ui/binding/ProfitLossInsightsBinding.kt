package app.ui.binding

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.portfolio_v2.custom_view.ProfitLossInsightsRow

/**
 * The profit/loss insights rows (current value, total return, realized and unrealized gains, holding) and the
 * button (app.portfolio.ui.ProfitLossInsightsBindingInflater).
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
