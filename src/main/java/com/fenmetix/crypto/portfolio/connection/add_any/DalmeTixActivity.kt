package com.fenmetix.crypto.portfolio.connection.add_any

import android.os.Bundle
import databinding.CsAnyWalletActivityBinding
import app.holders.BaseActivity

class DalmeTixActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All screen behavior lives in the inflated layout. The activity itself holds no logic.
        setContentView(CsAnyWalletActivityBinding.inflate(layoutInflater).root)
    }

}
