package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R

/**
 * A public link's row (app.dorlelor.LinkViewHolder and DorleLorAdapter; R8 named its binding as the stories
 * binding): the portfolio the link shows with its share button, the link with its remove button and progress, the
 * hide-balances switch.
 */
class ItemPublicLinkBinding(
    private val rootView: LinearLayout,
    @JvmField val actionSelectPortfolio: View,
    @JvmField val sponsoredText: TextView,
    @JvmField val actionShare: View,
    @JvmField val labelLink: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val labelRemoveLink: TextView,
    @JvmField val switchHideBalance: SwitchCompat,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemPublicLinkBinding {
            val root = inflater.inflate(R.layout.item_public_link, parent, false) as LinearLayout
            if (attach) parent?.addView(root)
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return ItemPublicLinkBinding(
                root, find(R.id.link_item_select_portfolio), find(R.id.link_item_portfolio), find(R.id.link_item_share),
                find(R.id.link_item_url), find(R.id.link_item_progress), find(R.id.link_item_remove),
                find(R.id.link_item_hide_balance)
            )
        }
    }
}
