package com.fenmetix.crypto.defi.activity

import android.os.Bundle
import app.holders.BaseActivity
import com.fenmetix.crypto.defi.fragment.SwapFragment
import dagger.hilt.android.AndroidEntryPoint
import utils.showDialogFragment
import utils.trackScreenshotTaken

@AndroidEntryPoint
class SwapActivity : BaseActivity() {

    override fun isEdgeToEdge(): Boolean {
        return true
    }

    override fun isContentEnabled(): Boolean {
        return false
    }

    override fun isScreenCaptureProtected(): Boolean {
        return true
    }

    /**
     * Screenshots on this screen are tracked under the "swap" label once injection is done.
     */
    override fun onAfterInject() {
        trackScreenshotTaken("swap")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showDialogFragment(SwapFragment(), supportFragmentManager)
    }
}
