package app.ui.binding

import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.widgets.ShadowContainer
import me.relex.circleindicator.CircleIndicator3
import com.fenmetix.crypto.R
import status.AnimatedStatusView

/**
 * Views of onboarding_loading_layout (the onboarding loader dialog), in the order
 * app.onboarding2.LoaderBindingInflater passes them; [percentText] is the sync percent label
 * (labelDescription), [walletsProgress] the sync bar.
 */
class LoaderBinding(
    val rootView: ConstraintLayout,
    val button: Button,
    val container: ShadowContainer,
    val frontImage: ImageView,
    val indicator: CircleIndicator3,
    val loaderSubtitle: AppCompatTextView,
    val percentText: TextView,
    val text: TextView,
    val viewPager: ViewPager2,
    val walletsProgress: ProgressBar
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * The "notify me" skip button and the spinner beside the sync bar, as clicks.ClickListener kind 11 (the loader's
     * skip) reads them; the inflater doesn't check them, so they are looked up in the root.
     */
    val skipButton: Button get() = rootView.findViewById(R.id.skipButton)
    val progressView: AnimatedStatusView get() = rootView.findViewById(R.id.progressView)
}
