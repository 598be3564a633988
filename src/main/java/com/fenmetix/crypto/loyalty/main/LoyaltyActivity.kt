package com.fenmetix.crypto.loyalty.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.holders.BaseActivity
import app.holders.MultiTypeFragmentAdapter
import app.session.UserSession
import com.fenmetix.crypto.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import loyalty.LoyaltyTab
import loyalty.createLoyaltyIntent
import loyalty.ui.LoyaltyClickListener
import loyalty.ui.LoyaltyResultHandler
import loyalty.ui.LoyaltyViewModel

/**
 * The loyalty program: the user's spark balance and referral link above tabs of quests (sparks to
 * earn), referrals and rewards. [EXTRA_KEY_SELECTED_TAB] (a [LoyaltyTab] index) picks the first tab shown.
 */
class LoyaltyActivity : BaseActivity() {

    companion object {
        const val EXTRA_KEY_SELECTED_TAB = "EXTRA_KEY_SELECTED_TAB"

        fun createIntent(context: Context, tab: Int?): Intent = createLoyaltyIntent(context, tab)
    }

    lateinit var binding: ActivityLoyaltyBinding

    /** Shared with the tabs (spark balance, errors). */
    val loyaltyViewModel: LoyaltyViewModel by lazy { ViewModelProvider(this)[LoyaltyViewModel::class.java] }

    var pagerAdapter: MultiTypeFragmentAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoyaltyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.actionBack.setOnClickListener(LoyaltyClickListener(this, 0))
        binding.actionCopyLink.setOnClickListener(LoyaltyClickListener(this, 1))
        binding.actionInviteFriends.setOnClickListener(LoyaltyClickListener(this, 2))
        binding.actionQrCode.setOnClickListener(LoyaltyClickListener(this, 3))
        UserSession.user.observe(this) { binding.sideView.text = it?.getReferralLink() }
        loyaltyViewModel.sparkLiveData.observe(this) { LoyaltyResultHandler(this, 0).invoke(it) }
        loyaltyViewModel.errorLiveData.observe(this) { LoyaltyResultHandler(this, 1).invoke(it) }

        val adapter = MultiTypeFragmentAdapter(this)
        pagerAdapter = adapter
        binding.viewPager.adapter = adapter
        // Tab ids 1, 2, 3 are the quests, referrals and rewards tabs: CallbackDispatcher titles them.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, app.dispatch5.CallbackDispatcher(this, 5)).attach()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = LoyaltyResultHandler(this@LoyaltyActivity, 2).invoke(tab)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        (intent.getSerializableExtra(EXTRA_KEY_SELECTED_TAB) as Int?)?.let { binding.viewPager.setCurrentItem(it, false) }
        // The program's introduction until its See rewards is pressed (LoyaltyOnboardingClickListener
        // kind 0 sets the preference).
        if (savedInstanceState == null && !app.analytics.AppPreferences.getPrefs().getBoolean("PREF_LOYALTY_ONBOARDING_SHOWN", false))
            com.fenmetix.crypto.loyalty.onboarding.LoyaltyOnboardingDialogFragment()
                .show(supportFragmentManager, com.fenmetix.crypto.loyalty.onboarding.LoyaltyOnboardingDialogFragment.TAG)
    }

    /** A tab's reload (loyalty.referrals.ReferralsFragmentLambda, ReferralsCallback): swiping between tabs stays off until it ends. */
    fun setLoading(loading: Boolean) {
        binding.viewPager.isUserInputEnabled = !loading
    }

    /** Swiping between tabs (off while a tab's own horizontal list is dragged). */
    fun setSwipeEnabled(enabled: Boolean) {
        binding.viewPager.isUserInputEnabled = enabled
    }
}
