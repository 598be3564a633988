/*
 * Groups the loyalty onboarding dialog's views: a pager with its indicator, title and subtitle
 * texts, skip text, and a claim button inside a footer container. Each field is a @JvmField, so
 * Java callers read it as a plain field instead of through a getter.
 */
package app.ui.binding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.widgets.ShadowContainer
import me.relex.circleindicator.CircleIndicator3

/**
 * The loyalty onboarding dialog (app.loyalty.onboarding LoyaltyOnboardingBindingInflater builds it in this order).
 */
class LoyaltyOnboardingBinding(
    private val rootView: ConstraintLayout,
    @JvmField val btnClaim: Button,
    @JvmField val containerFooter: ShadowContainer,
    @JvmField val indicator: CircleIndicator3,
    @JvmField val tvItemSubtitle: TextView,
    @JvmField val tvItemTitle: TextView,
    @JvmField val tvSkip: TextView,
    @JvmField val pager: ViewPager2,
) : ViewBinding {
    /**
     * The private root is exposed only here, typed as View.
     */
    override fun getRoot(): View = rootView
}
