/*
 * Inflates the get-started layout and wires its two buttons to OnboardingGetStartedClickListener
 * kinds 0 and 1. The results of the activities started from this page come back through two
 * launchers, handled by OnboardingResultCallback kinds 0 and 1.
 */
package com.fenmetix.crypto.onboarding.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.onboarding.OnboardingGetStartedClickListener
import app.onboarding.OnboardingResultCallback
import com.fenmetix.crypto.R

/** The get-started page: "Get started" runs onboarding, the other button signs in; either's success closes the screen. */
open class OnboardingGetStartedBaseFragment : Fragment() {

    /**
     * Both launchers are registered in property initializers, while the fragment is being created.
     * registerForActivityResult throws IllegalStateException if it is first called after the
     * fragment is created.
     */
    val onboardingLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), OnboardingResultCallback(this, 0))
    val loginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), OnboardingResultCallback(this, 1))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_onboarding_get_started, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both buttons must exist in fragment_onboarding_get_started, because a missing id fails
        // here with a null view.
        view.findViewById<View>(R.id.action_onboarding_get_started).setOnClickListener(OnboardingGetStartedClickListener(this, 0))
        view.findViewById<View>(R.id.action_onboarding_login).setOnClickListener(OnboardingGetStartedClickListener(this, 1))
    }
}
