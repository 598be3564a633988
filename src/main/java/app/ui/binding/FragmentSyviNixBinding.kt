package app.ui.binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.custom_view.DefiCoinPriceSelectionView
import com.fenmetix.crypto.defi.custom_view.DefiPortfoliosView

/**
 * Views of fragment_syvi_nix, the DeFi action sheet (written from DefiClickHandler and SyviNixPairingHandler, the
 * built users; the first commit's DefiBindingInflater, still pending, makes it with more views).
 */
class FragmentSyviNixBinding(
    private val rootView: ConstraintLayout,
    val listDefiPortfolios: DefiPortfoliosView,
    val priceSelectionViewSyviNix: DefiCoinPriceSelectionView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(root: View) = FragmentSyviNixBinding(
            root as ConstraintLayout, root.findViewById(R.id.listDefiPortfolios),
            root.findViewById(R.id.priceSelectionViewSyviNix)
        )
    }
}
