package com.fenmetix.crypto.defi.activity

import android.os.Bundle
import app.holders.BaseActivity
import com.fenmetix.crypto.defi.fragment.SyviNixConnectionFragment
import dagger.hilt.android.AndroidEntryPoint
import utils.showDialogFragment

@AndroidEntryPoint
class SyviNixConnectionActivity : BaseActivity() {

    override fun isEdgeToEdge(): Boolean {
        return true
    }

    override fun isContentEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This activity sets no layout itself; the screen is only the dialog fragment.
        showDialogFragment(
            SyviNixConnectionFragment(),
            supportFragmentManager
        )
    }
}
