package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.widgets.AppActionBar
import com.fenmetix.crypto.widgets.ShadowContainer

/**
 * Views of fragment_dialog_portfolio_chooser.xml (the DeFi action's portfolio chooser sheet), as its inflater
 * (portfolio.chooser.FragmentBindingInflater) and readers (PortfolioChooserCallbacks) use them.
 */
class FragmentDialogPortfolioChooserBinding(
    private val rootView: ConstraintLayout,
    val buttonAdd: ShadowContainer,
    val groupConnectPlatform: Group,
    val labelAdd: TextView,
    val layoutAppBar: AppActionBar,
    val progressBar: LottieAnimationView,
    val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
