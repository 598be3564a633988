/*
 * Hosts SyviNixConnectionFragment, shown as a dialog fragment over an edge-to-edge activity.
 */
package com.fenmetix.crypto.defi.activity

import android.os.Bundle
import app.holders.BaseActivity
import com.fenmetix.crypto.defi.fragment.SyviNixConnectionFragment
import utils.ViewUtils.showDialogFragment

// (@AndroidEntryPoint: no Hilt processor runs)
class SyviNixConnectionActivity : BaseActivity() {

    override val isEdgeToEdge: Boolean
        get() = true

    override val isContentEnabled: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when restoring, since the fragment manager brings back the earlier dialog.
        if (savedInstanceState == null) showDialogFragment(
            SyviNixConnectionFragment(),
            supportFragmentManager
        )
    }
}
