package app.ui.binding

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView

/**
 * Views of portfolio_flip_helper_fragment.xml kept by PortfolioFlipHelperBindingInflater: the "not now" and
 * "enable" buttons and the phone-flip animation.
 */
class PortfolioFlipHelperBinding(
    private val rootView: ConstraintLayout,
    @JvmField val btnUntick: AppCompatButton,
    @JvmField val btnTick: AppCompatButton,
    @JvmField val lottieVeriumTokenTick: LottieAnimationView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
