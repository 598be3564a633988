/*
 * Runs one of two arrow actions on the loader fragment, chosen by type. Type 0 starts the
 * back-and-forth arrow animation, and any other value resets the arrow position to 0.
 */
package app.arrow.animation

import android.view.animation.TranslateAnimation
import com.fenmetix.crypto.portfolio.connection.loader.ProgressLoaderDialogFragment

class ArrowAnimationTask(private val fragment: ProgressLoaderDialogFragment, private val type: Int) :
    Function0<Unit> {

    override fun invoke() {
        when(type) {
            0 -> {
                val parentViewWidth: Int = fragment.arrowContainer.measuredWidth
                // This needs the container to be measured already. For example, a width of 600 and
                // right padding of 20 give an end x of 535 px.
                val endPos = (parentViewWidth - fragment.arrowContainer.paddingRight - 45).toFloat()
                val anim1 = TranslateAnimation(0f, endPos, 0f, 0f)
                val anim2 = TranslateAnimation(endPos, 0f, 0f, 0f)
                // fillAfter keeps the arrow at each end point, so the next one-second leg starts
                // where the last one stopped.
                anim1.fillAfter = true
                anim1.duration = 1000L
                anim2.fillAfter = true
                anim2.duration = 1000L
                fragment.animateArrow(anim1, false)
                // Each listener holds the opposite animation, which closes the loop.
                anim1.setAnimationListener(ArrowAnimationListener(true, fragment, anim2))
                anim2.setAnimationListener(ArrowAnimationListener(false, fragment, anim1))
            }
            else -> {
                fragment.setArrowPosition(0)
            }
        }
    }
}
