package com.fenmetix.crypto.onboarding

import app.holders.BaseActivity

// TEMP account: the onboarding screen (J41) is not in the build; BaseActivity only needs its
// type (back is not allowed there).
class OnboardingGetStartedActivity : BaseActivity()
