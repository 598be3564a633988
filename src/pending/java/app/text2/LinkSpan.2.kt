// The rest of LinkSpan (app/text2/LinkSpan.kt): kind 0 (the Intercom survey block's link, with its
// BlockHolder constructor), whose target (blocks.BlockHolder, Intercom's block click `a`) is in no file
// (kind 4, the profit/loss sheet's learn-more link, and kind 2, the verify-email banner's link on the built banner
// com.fenmetix.crypto.home.more.VerifyEmailView, are in LinkSpan). It goes back into LinkSpan's
// onClick once its target compiles, then this file is deleted.
package app.text2

import io.intercom.android.sdk.survey.block.a
import blocks.BlockHolder

    /**
     * A BlockHolder target always uses kind 0.
     */
    constructor(target: BlockHolder) {
        this.kind = 0
        this.target = target
    }

    // onClick:
            0 -> {
                val holder = target as BlockHolder
                // When there is no current block, the click does nothing.
                holder.currentBlock()?.let { a(it.a, it.b, holder) }
            }
