package com.fenmetix.crypto.billing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.billing.BillingManager
import app.purchase.PremiumProductIds
import com.fenmetix.crypto.R
import common.Event

/**
 * The premium plans screen. One row per plan the app sells (PremiumProductIds); a plan is bought
 * through Play billing: subscribing asks the billing client for the store (BillingManager), whose
 * answer shows here. Only a verified purchase unlocks premium (BillingManager.purchaseSuccess
 * closes the screen).
 */
class PurchaseActivity : AppCompatActivity() {

    /** The billing answer on screen when the user last asked to subscribe; a newer one is shown. */
    private var seenError: Event<Pair<String, String>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase)
        val plans = findViewById<LinearLayout>(R.id.container_purchase_plans)
        val message = findViewById<TextView>(R.id.label_purchase_message)
        PremiumProductIds.productIds.forEach { productId ->
            val row = LayoutInflater.from(this).inflate(R.layout.item_purchase_plan, plans, false)
            row.findViewById<TextView>(R.id.label_purchase_plan_name).text = getString(planName(productId))
            // Prices come from the store's product details; none arrive while Play is unreachable.
            row.findViewById<TextView>(R.id.label_purchase_plan_price).setText(R.string.label_plan_unavailable)
            row.findViewById<TextView>(R.id.action_purchase_plan_buy).setOnClickListener {
                seenError = BillingManager.purchaseError.value
                message.text = null
                BillingManager.ensureConnected()
            }
            plans.addView(row)
        }
        seenError = BillingManager.purchaseError.value
        BillingManager.purchaseError.observe(this) { event ->
            if (event !== seenError) message.text = event.content.first.ifEmpty { getString(R.string.label_purchase_failed) }
        }
        BillingManager.purchaseSuccess.observe(this) { if (it != null) finish() }
    }

    private fun planName(productId: String): Int = when {
        productId.contains("degen") -> R.string.label_plan_degen_monthly
        productId.endsWith("yearly") -> R.string.label_plan_premium_yearly
        else -> R.string.label_plan_premium_monthly
    }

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
