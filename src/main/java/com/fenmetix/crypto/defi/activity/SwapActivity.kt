/*
 * Opens the swap screen as a dialog fragment over an edge-to-edge activity with screen capture
 * protection. After injection, it records a screenshot-tracking event labelled "swap".
 */
package com.fenmetix.crypto.defi.activity

import android.os.Bundle
import app.holders.BaseActivity
import com.fenmetix.crypto.defi.fragment.SwapFragment
import app.analytics.AnalyticsTracker.trackScreenshotTaken
import utils.ViewUtils.showDialogFragment

// (@AndroidEntryPoint: its Hilt base is written by hand)
class SwapActivity : BaseActivity() {

    override val isEdgeToEdge: Boolean
        get() = true

    override val isContentEnabled: Boolean
        get() = false

    override val isScreenCaptureProtected: Boolean
        get() = true

    override fun onAfterInject() {
        trackScreenshotTaken("swap")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shown only on first creation; after recreation the fragment manager restores the dialog
        // itself.
        if (savedInstanceState == null) showDialogFragment(SwapFragment(), supportFragmentManager)
    }
}
