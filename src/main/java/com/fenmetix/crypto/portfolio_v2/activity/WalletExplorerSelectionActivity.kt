package com.fenmetix.crypto.portfolio_v2.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.portfolio_v2.fragment.WalletExplorerSelectionFragment

/**
 * Host of the wallet explorer's chain sheet (WalletExplorerSelectionFragment reads this activity's
 * "extra_key_portfolio_selection_intent_model" and finishes it with its result on dismissal). Opened by WalletExplorerFragment.
 */
class WalletExplorerSelectionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            WalletExplorerSelectionFragment().show(supportFragmentManager, "wallet_explorer_selection")
        }
    }
}
