// The rest of LinkSpan (app/text2/LinkSpan.kt): kind 0 (the Intercom survey block's link, with its
// BlockHolder constructor) and 2 (the verify-email banner), click and look, whose targets are not in the build
// (kind 4, the profit/loss sheet's learn-more link, joined LinkSpan in core s37). Each goes back into LinkSpan's onClick and
// updateDrawState once its target compiles, then this file is deleted.
package app.text2

import com.fenmetix.crypto.home.more.VerifyEmailBannerView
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
            2 -> {
                (target as VerifyEmailBannerView).onLinkClick?.invoke()
            }
    // updateDrawState:
            2 -> {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.typeface = Typeface.create("sans-serif-medium", 0)
                val context = (target as VerifyEmailBannerView).context
                ds.color = com.fenmetix.crypto.R.attr.linkColor.resolveThemeColor(context, true) // attr 2130968885
            }
