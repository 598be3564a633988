package app.dorlelor

import app.stories.MarkdownParserConfig
import com.fenmetix.crypto.portfolio.link_sharing.DorleLorActivity

/**
 * [index] names the row's control (LinkViewHolder).
 * 0 the portfolio row and 2 the link copy it, 1 shares it, 3 (the hide-balances switch, through
 * CheckedChangeListener kind 2, which stays silent while the row is bound) asks the screen to change it,
 * 4 removes it (DeleteLinkAction 0). A row with no link bound does nothing.
 */
class LinkClickListener(private val holder: LinkViewHolder, private val index: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val link = holder.boundItem ?: return
        when (index) {
            0, 2 -> holder.onCopyListener(link)
            1 -> holder.onShareListener(link)
            3 -> (holder.onActionListener.target as DorleLorActivity)
                .setHideBalances(link, value as Boolean)
            else -> DeleteLinkAction(holder, 0).invoke()
        }
    }
}
