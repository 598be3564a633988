package com.fenmetix.crypto.billing.upgrade_plan.component

import android.content.IntentFilter
import android.os.Bundle
import app.analytics.registerReceiverCompat
import app.analytics.showDialogFragment
import app.holders.BaseActivity
import app.receiver.MultiActionReceiver
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanFragment

// (@AndroidEntryPoint: its Hilt base is written by hand)
class UpgradePlanActivity : BaseActivity() {

    /**
     * New limits while the popup shows go to its view model (MultiActionReceiver type 9); a
     * broadcast with "extra_key_finish" closes the screen. The filter's action string is the
     * extra's key.
     */
    private val limitsReceiver = MultiActionReceiver(this, 9)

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
