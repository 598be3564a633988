package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * View binding of res/layout/swap_rates.xml (SwapRatesFragment): the rates
 * list, the auto-slippage choice with the selected rate's percent, the manual slippage field, its warning and Save.
 */
class SwapRatesBinding(
    private val rootView: View,
    val rvRates: RecyclerView,
    val containerSwapRatesAutoSlippage: View,
    val bestPercent: TextView,
    val plusPercent: ImageView,
    val tvSwapRatesSlippage: TextView,
    val tvSwapRatesCustomSlippagePercentTitle: TextView,
    val minusIcon: ImageView,
    val tvPercent: EditText,
    val tvSwapRatesWarning: TextView,
    val tvSwapRatesSave: TextView,
    /** The manual slippage row (minus, input, percent): shaken on a refused slippage (SwapRatesClickLambda). */
    val calculatorContainer: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SwapRatesBinding {
            val root = inflater.inflate(R.layout.swap_rates, null, false)
            return SwapRatesBinding(root, root.findViewById(R.id.rvRates), root.findViewById(R.id.containerSwapRatesAutoSlippage),
                root.findViewById(R.id.bestPercent), root.findViewById(R.id.plusPercent), root.findViewById(R.id.tvSwapRatesSlippage),
                root.findViewById(R.id.tvSwapRatesCustomSlippagePercentTitle), root.findViewById(R.id.minusIcon),
                root.findViewById(R.id.tvPercent), root.findViewById(R.id.tvSwapRatesWarning), root.findViewById(R.id.tvSwapRatesSave),
                root.findViewById(R.id.calculatorContainer))
        }
    }
}
