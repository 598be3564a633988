// The rest of app.ai.prompt.AnimationUpdateListener (src/main): its "else" kinds are material's own
// AppBarLayout lift-on-scroll elevation listener (library code, on the class path inside AppBarLayout):
// shapes.ElevationDrawable is com.google.android.material.shape.MaterialShapeDrawable (setElevation),
// AppBarLayout.v its statusBarForeground and AppBarLayout.r its private liftOnScrollListeners, which the app
// cannot reach. No app class constructs an AnimationUpdateListener of these kinds; they stay here.
package app.ai.prompt

import android.animation.ValueAnimator
import android.support.v4.media.session.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0`
import com.google.android.material.appbar.AppBarLayout
import shapes.ElevationDrawable

class AnimationUpdateListener(private val kind: Int, private val target: Any?, private val argument: Any?) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            else -> {
                // Other kinds apply the animated elevation to the drawable passed in and to the
                // app bar's foreground, if that is an ElevationDrawable.
                val z = AppBarLayout.z
                val appBarLayout = target as AppBarLayout
                val floatValue = animator.animatedValue as Float
                (argument as ElevationDrawable).setElevation(floatValue)
                val statusBarForeground = appBarLayout.v
                if (statusBarForeground is ElevationDrawable) {
                    statusBarForeground.setElevation(floatValue)
                }
                val elevationOverlayProvider = appBarLayout.r.iterator()
                // Any registered listener fails here: a non-null entry throws ClassCastException, otherwise NullPointerException.
                if (elevationOverlayProvider.hasNext()) {
                    `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0`.m(elevationOverlayProvider.next())
                    throw NullPointerException()
                }
            }
        }
    }
}
