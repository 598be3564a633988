package com.fenmetix.crypto.proSuggestion

import android.os.Bundle
import app.billing.BillingManager
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseKtActivity
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.billing.PurchaseConstants
import com.fenmetix.crypto.util.AnalyticsUtil

/**
 * The pro suggestion screen `ProSuggestionHelper` starts once per remote-config experiment. It
 * shows the suggestion page: `SuggestionFragment` without arguments is its pro-details page. Its
 * upgrade button opens the plans screen for the `pro_suggestion` source, whose purchase asks Play
 * billing; a purchase that goes through is reported as upgraded from the suggestion and closes the
 * screen. The billing stand-in answers unpaid, so the screen stays until it is closed.
 */
class ProSuggestionActivity : BaseKtActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_suggestion)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame_pro_suggestion, SuggestionFragment.newInstance())
                .commit()
            AnalyticsUtil.trackProSuggestionShow()
        }
        findViewById<android.view.View>(R.id.action_pro_suggestion_close).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.action_pro_suggestion_upgrade).setOnClickListener {
            AnalyticsUtil.trackUpgradeClicked(PurchaseConstants.Source.pro_suggestion)
            startActivity(PurchaseActivity.getIntent(this, PurchaseConstants.Source.pro_suggestion))
        }
        // Only a purchase made while this screen is open counts: the live value may hold an older one.
        val before = BillingManager.purchaseSuccess.value
        var seen = false
        BillingManager.purchaseSuccess.observe(this) {
            if (!seen) {
                seen = true
                if (it === before) return@observe
            }
            if (it != null) {
                AnalyticsUtil.trackUpgradedProSuggestion(PurchaseConstants.Source.pro_suggestion)
                finish()
            }
        }
    }
}
