/*
 * Chains two translate animations into an endless back-and-forth on the loader fragment's arrow.
 * Whenever one animation ends, the other one is started.
 */
package app.arrow.animation

import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.fenmetix.crypto.portfolio.connection.loader.ProgressLoaderDialogFragment

class ArrowAnimationListener(private val forward: Boolean,
                             private val fragment: ProgressLoaderDialogFragment,
                             private val animation: TranslateAnimation) : Animation.AnimationListener {

    override fun onAnimationStart(arg0: Animation?) {
    }

    override fun onAnimationRepeat(arg0: Animation?) {
    }

    override fun onAnimationEnd(arg0: Animation?) {
        // The forward listener starts the return animation on the arrow. The return listener
        // passes the forward animation back to animateArrow with true.
        if (forward) {
            fragment.arrowImage.startAnimation(animation)
        } else {
            fragment.animateArrow(animation, true)
        }
    }
}
