/*
 * Drives a FingerprintDialogFragment from two kinds of observed value: mode 0 takes an integer
 * state and mode 1 takes a help message. Both modes first remove the runnable held in the
 * fragment's b from the handler in a. They then update the fragment's views and post that runnable
 * again 2000 ms later, so every new value restarts the same delay instead of stacking several.
 * Mode 0 also remembers the last applied state in c.w, and the icon for the next change is chosen
 * from that state and the new one.
 */
package app.dispatch7

// The rest of FingerprintObserver: modes 0 and 1 (the biometric prompt's FingerprintDialogFragment
// icon and help text; androidx.biometric, compat.DrawableLoader, logging.LogHelper not in the build).
// Move them back into FingerprintObserver when they compile, then delete this file.

import android.graphics.drawable.Drawable
import android.os.Build
import androidx.biometric.FingerprintDialogFragment
import androidx.lifecycle.Observer
import compat.DrawableLoader
import logging.LogHelper

class FingerprintObserver(val target: Any?, val mode: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                // A value that is not an Int throws ClassCastException here.
                val state = value as Int
                val fragment = target as FingerprintDialogFragment
                val handler = fragment.a
                val resetRunnable = fragment.b
                handler.removeCallbacks(resetRunnable)
                // The icon is touched only when f is non-null and the device runs API 23 or later.
                // Otherwise only the text colour and the delayed reset below happen.
                if (fragment.f != null && Build.VERSION.SDK_INT >= 23) {
                    val previousState = fragment.c.w
                    val context = fragment.context
                    var drawable: Drawable? = null
                    if (context == null) {
                        LogHelper.log("FingerprintFragment", "Unable to get asset. Context is null.")
                    } else {
                        var iconRes = 2131231253
                        // Traced pairs: 0→1, 2→1 and 1→3 load the default icon, and 1→2 loads the
                        // other one. Any other pair leaves drawable null, so neither the icon nor
                        // c.w changes. For example, 1→2 sets icon 2131231252, animates it and
                        // stores 2.
                        if (previousState != 0 || state != 1) {
                            if (previousState == 1 && state == 2) {
                                iconRes = 2131231252
                                drawable = DrawableLoader.getDrawable(context, iconRes)
                            } else if (previousState == 2 && state == 1 || previousState == 1 && state == 3) {
                                drawable = DrawableLoader.getDrawable(context, iconRes)
                            }
                        } else {
                            drawable = DrawableLoader.getDrawable(context, iconRes)
                        }
                    }
                    if (drawable != null) {
                        fragment.f.setImageDrawable(drawable)
                        // Only the transitions that have an animated icon are started.
                        if ((previousState != 0 || state != 1) &&
                            (previousState == 1 && state == 2 || previousState == 2 && state == 1)
                        ) {
                            DrawableAnimations.start(drawable)
                        }
                        // c.w is updated only when an icon was applied, so a pair with no icon
                        // keeps the earlier state as the base for the next comparison.
                        fragment.c.w = state
                    }
                }
                val helpMessageView = fragment.g
                // State 2 picks the colour in d; every other state picks the colour in e.
                helpMessageView?.setTextColor(if (state == 2) fragment.d else fragment.e)
                fragment.a.postDelayed(resetRunnable, 2000L)
            }
            1 -> {
                val message = value as CharSequence?
                val fragment = target as FingerprintDialogFragment
                val handler = fragment.a
                val resetRunnable = fragment.b
                handler.removeCallbacks(resetRunnable)
                val helpMessageView = fragment.g
                // Unlike mode 0, this mode never reads or changes c.w, so help text does not
                // affect which icon the next state change picks.
                helpMessageView?.text = message
                fragment.a.postDelayed(resetRunnable, 2000L)
            }
        }
    }
}
