package com.fenmetix.crypto.billing

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * TEMP account_billing_ads: the purchase screen's entry (getIntent with the source it was opened
 * from); the screen itself is the account part's.
 */
class PurchaseActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun getIntent(context: Context, source: PurchaseConstants.Source, fromTrial: Boolean = false): Intent =
            Intent(context, PurchaseActivity::class.java).putExtra("source", source.name).putExtra("fromTrial", fromTrial)

        @JvmStatic
        fun getIntentReferralFreeTrial(context: Context, source: PurchaseConstants.Source): Intent =
            getIntent(context, source, true)
    }
}
