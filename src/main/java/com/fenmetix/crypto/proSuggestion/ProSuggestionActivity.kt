package com.fenmetix.crypto.proSuggestion

import android.os.Bundle
import com.fenmetix.crypto.base.BaseKtActivity
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.billing.PurchaseConstants

/**
 * TEMP account_billing_ads: the pro suggestion screen `ProSuggestionHelper` starts (missing in the first commit;
 * its pages, `SuggestionFragment`, wait in src/pending). Written from its caller by portfolio_insights_tx_goals
 * (session 16), which brought ProSuggestionHelper in with the manual portfolio form: it opens the paywall for the
 * remote config's `purchase_type` and closes. The remote-config stand-in names no experiment, so nothing starts it yet.
 */
class ProSuggestionActivity : BaseKtActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivity(PurchaseActivity.getIntent(this, PurchaseConstants.Source.pro_suggestion))
        }
        finish()
    }
}
