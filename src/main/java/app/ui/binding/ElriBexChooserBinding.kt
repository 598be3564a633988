/*
 * Holds the wallet chooser's views: a loader container with a Lottie first-load animation, the
 * list, the title and the subtitle. It has no factory, so its creator finds every view and passes
 * them in.
 */
package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView

/**
 * The wallet chooser's views (app.wallet.ElriBexChooserBindingInflater makes it,
 * ElriBexChooserObserver shows the loaders).
 */
class ElriBexChooserBinding(
    val rootView: ConstraintLayout,
    val containerConnectionChooserLoader: FrameLayout,
    val lottieConnectionChooserInitialLoader: LottieAnimationView,
    val rvConnectionChooser: RecyclerView,
    val tvConnectionChooserTitle: AppCompatTextView,
    val tvConnectionChooserSubtitle: AppCompatTextView,
) : ViewBinding {
    /**
     * The ConstraintLayout root, exposed as a View.
     */
    override fun getRoot(): View = rootView
}
