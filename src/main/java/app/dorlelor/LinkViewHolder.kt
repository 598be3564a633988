/*
 * Shows one public share link in a list row and sends its controls to handlers. The constructor
 * attaches a LinkClickListener with codes 0 to 4 to five controls, wrapping the one for the
 * hide-balance switch in a CheckedChangeListener. bind() stores the item in boundItem, where those
 * handlers and DeleteLinkAction read it, and fills in the name, the switch and the URL.
 * setLoading() swaps the remove label for a progress bar, and DeleteLinkAction turns it on before
 * sending its request.
 */
package app.dorlelor

import android.view.View
import com.fenmetix.crypto.R
import app.ui.binding.ItemPublicLinkBinding
import extensions.setClickAction
import app.holders.BaseViewHolder
import app.stories.MarkdownParserConfig
import app.placeholder.CheckedChangeListener

class LinkViewHolder(
    val binding: ItemPublicLinkBinding,
    val onActionListener: MarkdownParserConfig,
    val onCopyListener: (LinkItem) -> Unit,
    val onShareListener: (LinkItem) -> Unit
) : BaseViewHolder<ItemPublicLinkBinding, LinkItem>(binding) {

    init {
        binding.actionSelectPortfolio.setClickAction(LinkClickListener(this, 0))
        binding.actionShare.setClickAction(LinkClickListener(this, 1))
        binding.labelLink.setClickAction(LinkClickListener(this, 2))
        // The switch gets code 3 and the switch itself as well, unlike the plain click controls.
        binding.switchHideBalance.setOnCheckedChangeListener(CheckedChangeListener(2, binding.switchHideBalance, LinkClickListener(this, 3)))
        binding.labelRemoveLink.setClickAction(LinkClickListener(this, 4))
    }

    override fun bind(item: LinkItem) {
        val link = item
        boundItem = link
        // A null portfolio name falls back to the generic my-portfolio string.
        binding.sponsoredText.text = link.portfolioName ?: context.getString(R.string.my_portfolio)
        // the tag is false while the checked state is set from the item
        binding.switchHideBalance.apply {
            tag = false
            isChecked = link.hideBalances
            // Setting the tag back to true straight away means it is false only during this update
            // made by the code, not during later user toggles.
            tag = true
        }
        binding.labelLink.text = link.url
    }

    fun setLoading(loading: Boolean) {
        binding.run {
            progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            // INVISIBLE, unlike GONE, keeps the label's space, so the row does not reflow while
            // the spinner is shown.
            labelRemoveLink.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        }
    }

}
