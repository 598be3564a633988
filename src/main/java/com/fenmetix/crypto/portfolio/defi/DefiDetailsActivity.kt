package com.fenmetix.crypto.portfolio.defi

import android.os.Bundle
import android.widget.FrameLayout
import app.holders.BaseActivity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.defi.fragment.DefiDetailsFragment

/**
 * The host of a portfolio's DeFi protocol details. DefiDetailsFragment reads the protocol to show from this
 * activity's "extra_key_protocols" extra and ends it with the portfolio the user picked.
 */
class DefiDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.defi_details_container })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.defi_details_container, DefiDetailsFragment())
                .commit()
        }
    }
}
