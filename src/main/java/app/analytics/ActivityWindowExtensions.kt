package app.analytics

import android.app.Activity
import android.os.Build

// The app.analytics window and padding helpers BaseActivity calls (part of the R8-merged ExtensionsKt).

/** Sets the animations of the activity's open ([opening]) or close transition. */
@Suppress("DEPRECATION")
fun overrideActivityTransition(activity: Activity, opening: Boolean, enterAnim: Int, exitAnim: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        activity.overrideActivityTransition(
            if (opening) Activity.OVERRIDE_TRANSITION_OPEN else Activity.OVERRIDE_TRANSITION_CLOSE, enterAnim, exitAnim
        )
    } else {
        activity.overridePendingTransition(enterAnim, exitAnim)
    }
}

@Suppress("DEPRECATION")
fun Activity.setStatusBarColor2(color: Int) {
    window.statusBarColor = color
}

@Suppress("DEPRECATION")
fun Activity.setActivityNavigationBarColor(color: Int) {
    window.navigationBarColor = color
}

/** Sets the padding sides given; the others keep their current value. */
fun android.view.View.setPaddingDefaults(
    left: Int = paddingLeft, top: Int = paddingTop, right: Int = paddingRight, bottom: Int = paddingBottom,
) {
    setPadding(left, top, right, bottom)
}
