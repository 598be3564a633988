package com.fenmetix.crypto.usergoal.fragment

import android.os.Bundle
import app.ui.binding.AnimationBinding

/**
 * The full-screen dialog SetUpLorreVikCallback (kind 4) shows while the exit strategy is being
 * calculated and dismisses, found by its simple class name, when the answer comes. Its layout
 * (LorreVikLoadingBindingInflater) says what is calculated; it can't be cancelled by the user, only by
 * that answer.
 */
class SetUpLorreVikLoadingDialogFragment : Hilt_SetUpLorreVikLoadingDialogFragment<AnimationBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }
}
