package databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.portfolio.edit.base.EditPortfolioInputView

/**
 * The views in the order EditParentBindingInflater builds them: the sub-portfolios' header, the parent's assets
 * value, address and hidden coins, the APY row, the loading animation, the list of sub-portfolios, the APY switch,
 * the no-subs text and the count.
 */
class FragmentEditParentPortfolioBinding(
    private val rootView: NestedScrollView,
    val grpParentSubsHeader: View,
    val epivEditParentAssetsValue: EditPortfolioInputView,
    val epivEditParentAddress: EditPortfolioInputView,
    val epivEditParentHidden: EditPortfolioInputView,
    val tvEditParentApy: TextView,
    val lottieEditParentSubs: LottieAnimationView,
    val rvEditParentSubs: RecyclerView,
    val scEditParentApy: SwitchCompat,
    val tvEditParentNoSubs: TextView,
    val tvEditParentSubsCount: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
