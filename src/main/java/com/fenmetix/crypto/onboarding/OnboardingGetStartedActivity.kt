package com.fenmetix.crypto.onboarding

import android.os.Bundle
import android.widget.FrameLayout
import app.analytics.AppPreferences
import app.holders.BaseActivity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.onboarding.fragment.OnboardingGetStartedBaseFragment

/**
 * The first start's screen (StartupHelper.startWithoutAuthenticate): onboarding or sign-in; back is
 * not allowed here (BaseActivity.isBackPressAllowed). Showing it sets the flag analytics reports
 * as "onboarding_shown", so later starts skip it.
 */
class OnboardingGetStartedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.onboarding_container })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.onboarding_container, OnboardingGetStartedBaseFragment())
                .commitNow()
        }
        AppPreferences.prefs.edit().putBoolean("PREF_ON_BOARDING_SHOWN", true).apply()
    }
}
