package com.fenmetix.crypto.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.AppActionBar

/**
 * View binding of res/layout/activity_onboarding.xml: the onboarding action bar and the navigation
 * host (OnboardingDestinationListener reads the action bar through it).
 */
class ActivityOnboardingBinding(
    val rootView: LinearLayout,
    val actionBar: AppActionBar,
    val navHostContainer: FragmentContainerView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityOnboardingBinding {
            val root = inflater.inflate(R.layout.activity_onboarding, null, false) as LinearLayout
            return ActivityOnboardingBinding(root, root.findViewById(R.id.onboarding_action_bar), root.findViewById(R.id.onboarding_container))
        }
    }
}
