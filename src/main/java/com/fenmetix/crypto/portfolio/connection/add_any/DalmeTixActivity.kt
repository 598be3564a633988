package com.fenmetix.crypto.portfolio.connection.add_any

import android.os.Bundle
import dalmetix.DalmeTixFragmentCallback
import databinding.CsAnyWalletActivityBinding
import app.holders.BaseActivity

class DalmeTixActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen lives in the inflated layout's DalmeTixFragment.
        setContentView(CsAnyWalletActivityBinding.inflate(layoutInflater).root)
        // The wallets a connection refused (DalmeTixFragment's REQUEST_KEY_ERROR_WALLET result) open the
        // fragment's errors sheet (DalmeTixFragmentCallback kind 1).
        supportFragmentManager.setFragmentResultListener(DalmeTixFragment.REQUEST_KEY_ERROR_WALLET, this) { _, result ->
            val fragment = supportFragmentManager.fragments.filterIsInstance<DalmeTixFragment>().first()
            DalmeTixFragmentCallback(fragment, 1).invoke(result.getSerializable(DalmeTixFragment.KEY_ERROR_CONNECTION_AFFIX))
        }
    }

}
