/*
 * An activity with no content of its own that shows PriveLiaFragment as a dialog when it is
 * created.
 */
package com.fenmetix.crypto.coin_details.exchange

import app.holders.BaseActivity
import android.os.Bundle
import com.fenmetix.crypto.util.Utils
import utils.ViewUtils.showDialogFragment

open class PriveLiaActivity : BaseActivity() {

    override val isContentEnabled: Boolean
        get() = false

    override val isEdgeToEdge: Boolean = true

    override fun finish() {
        // The keyboard is hidden before finishing, while the focused view still exists.
        Utils.hideKeyboard(this, currentFocus)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showDialogFragment(PriveLiaFragment(), supportFragmentManager)
    }

}
