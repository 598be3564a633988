/*
 * Wraps an already inflated DeFi action sheet. bind looks up the five child views by id under the
 * given root and stores them with it; nothing is inflated here.
 */
package app.ui.binding

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.custom_view.DefiCoinPriceSelectionView
import com.fenmetix.crypto.defi.custom_view.DefiPortfoliosView

/**
 * Views of fragment_syvi_nix, the DeFi action sheet (DefiClickHandler, SyviNixPairingHandler and
 * SyviNixActionHandler kinds 1, 5, 6, 11-13 read them; DefiBindingInflater, pending, makes it with more views).
 */
class FragmentSyviNixBinding(
    private val rootView: ConstraintLayout,
    val listDefiPortfolios: DefiPortfoliosView,
    val priceSelectionViewSyviNix: DefiCoinPriceSelectionView,
    val btnSyviNixAction: AppCompatButton,
    val lottieSyviNixAction: LottieAnimationView,
    val viewSyviNixInvisible: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * root must be a ConstraintLayout or the cast throws. Each findViewById searches the root
         * and its descendants, and the result's type comes from the matching constructor
         * parameter.
         */
        fun bind(root: View) = FragmentSyviNixBinding(
            root as ConstraintLayout, root.findViewById(R.id.listDefiPortfolios),
            root.findViewById(R.id.priceSelectionViewSyviNix), root.findViewById(R.id.btnSyviNixAction),
            root.findViewById(R.id.lottieSyviNixAction), root.findViewById(R.id.viewSyviNixInvisible)
        )
    }
}
