package com.fenmetix.crypto.billing.upgrade_plan.component

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import app.analytics.registerReceiverCompat
import app.analytics.showDialogFragment
import app.holders.BaseActivity
import com.fenmetix.crypto.authorization.model.PortfolioLimitsModel
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanFragment

// (@AndroidEntryPoint: its Hilt base is written by hand)
class UpgradePlanActivity : BaseActivity() {

    /**
     * Broadcasts without a PortfolioLimitsModel under the extra key are ignored. The filter's
     * action string is the same as that key.
     */
    private val limitsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.getParcelableExtra<PortfolioLimitsModel>("extra_key_portfolio_limits")?.let {
                UpgradePlanFragment().showDialogFragment(supportFragmentManager)
            }
        }
    }

    /**
     * The activity has no content of its own; the dialog fragment is the whole screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UpgradePlanFragment().showDialogFragment(supportFragmentManager)
        registerReceiverCompat(
            receiver = limitsReceiver,
            intentFilter = IntentFilter("extra_key_portfolio_limits")
        )
    }

    override val isEdgeToEdge: Boolean get() = true

    override val isContentEnabled: Boolean = false
}
