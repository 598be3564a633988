package com.fenmetix.crypto.passcode

import android.view.animation.TranslateAnimation

/** The wrong-code shake's second half (ActionTask kind 9, moved out of that grab-bag). */
class PasscodeShakeTask(private val activity: PasscodeActivity) : Runnable {

    override fun run() {
        // Shakes the dots 30 px either way for 120 ms with a bounce.
        val translateAnimation = TranslateAnimation(-30.0f, 30.0f, 0.0f, 0.0f)
        translateAnimation.duration = 120L
        translateAnimation.setInterpolator(activity.applicationContext, android.R.anim.bounce_interpolator)
        activity.dotsContainer.startAnimation(translateAnimation)
    }
}
