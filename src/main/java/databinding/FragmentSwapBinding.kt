package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.custom_view.DefiCoinPriceSelectionView

/** Views of fragment_swap, the swap sheet (SwapFragment), as SwapFragment looks them up. */
class FragmentSwapBinding(
    private val rootView: LinearLayout,
    val ivSyviNixBack: ImageView,
    val viewSyviNixSelector: TextView,
    val viewSyviNixPriceSelection: DefiCoinPriceSelectionView,
    val ivSyviNixSwitch: ImageView,
    val layoutSyviNixActions: LayoutSyviNixActionsBinding,
    val btnSyviNixAction: Button,
    /** The to coin's side (the amount received and its worth; SwapFragmentLambda kinds 2, 3). */
    val toCoinView: DefiCoinPriceSelectionView,
    /** The picked offer's quote row (SwapFragmentLambda kinds 4, 5). */
    val rateLayout: LayoutSwapRateBinding
) : ViewBinding {

    override fun getRoot(): View = rootView

    /** The inflater Hilt_SyviNixFragment hands its base sheet. */
    object Inflater : (LayoutInflater) -> FragmentSwapBinding {
        override fun invoke(inflater: LayoutInflater): FragmentSwapBinding {
            val root = inflater.inflate(R.layout.fragment_swap, null, false) as LinearLayout
            val actions = root.findViewById<LinearLayout>(R.id.layoutSyviNixActions)
            return FragmentSwapBinding(
                root, root.findViewById(R.id.ivSyviNixBack), root.findViewById(R.id.viewSyviNixSelector),
                root.findViewById(R.id.viewSyviNixPriceSelection), root.findViewById(R.id.ivSyviNixSwitch),
                LayoutSyviNixActionsBinding(
                    actions, actions.findViewById(R.id.viewSyviNixRate), actions.findViewById(R.id.tvSyviNixRateTitle),
                    actions.findViewById(R.id.tvSyviNixFeeTitle), actions.findViewById(R.id.viewSyviNixCsFee),
                    actions.findViewById(R.id.btnSyviNixPremiumAction)
                ),
                root.findViewById(R.id.btnSyviNixAction), root.findViewById(R.id.viewSyviNixToCoin),
                LayoutSwapRateBinding.bind(root.findViewById(R.id.rateLayout))
            )
        }
    }
}

/** Views of layout_syvinix_actions, the rate, fee and premium rows of the swap sheet. */
class LayoutSyviNixActionsBinding(
    private val rootView: LinearLayout,
    val viewSyviNixRate: View,
    val tvSyviNixRateTitle: TextView,
    val tvSyviNixFeeTitle: TextView,
    val viewSyviNixCsFee: View,
    val btnSyviNixPremiumAction: Button
) : ViewBinding {
    override fun getRoot(): View = rootView
}

/** Views of layout_swap_rate, the swap sheet's quote row: the rate and its provider's logo, the fee and premium rows, the loader. */
class LayoutSwapRateBinding(
    private val rootView: LinearLayout,
    val tvSyviNixRate: TextView,
    val ivSyviNixRateLogo: ImageView,
    val tvSyviNixCsFee: TextView,
    val viewSyviNixCsFee: View,
    val layoutSyviNixPremium: View,
    val groupRateValues: View,
    val groupRateLoaders: View
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(root: LinearLayout) = LayoutSwapRateBinding(
            root, root.findViewById(R.id.tvSyviNixRate), root.findViewById(R.id.ivSyviNixRateLogo),
            root.findViewById(R.id.tvSyviNixCsFee), root.findViewById(R.id.viewSyviNixCsFee),
            root.findViewById(R.id.layoutSyviNixPremium), root.findViewById(R.id.groupRateValues),
            root.findViewById(R.id.groupRateLoaders)
        )
    }
}
