/*
 * Hosts the portfolio limits pager as a dialog fragment over an edge-to-edge activity that sets no
 * content of its own. The pager is created and shown from onCreate, on the activity's fragment
 * manager.
 */
package com.fenmetix.crypto.billing.manage_portfolios

import android.os.Bundle
import app.holders.BaseActivity
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfolioLimitsPagerFragment
import app.analytics.showDialogFragment

class ManagePortfoliosLimitsActivity : BaseActivity() {
    override val isEdgeToEdge = true
    override val isContentEnabled = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ManagePortfolioLimitsPagerFragment().showDialogFragment(supportFragmentManager)
    }
}
