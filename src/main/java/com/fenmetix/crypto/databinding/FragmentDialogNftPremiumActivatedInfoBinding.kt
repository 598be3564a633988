/*
 * Binds an already inflated NFT Premium info view rather than inflating one. bind looks up the
 * close button and the learn-more text under the given view and fails at once if either is absent.
 */
package com.fenmetix.crypto.databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * The sheet telling what NFT Premium includes.
 */
class FragmentDialogNftPremiumActivatedInfoBinding(
    private val rootView: LinearLayout,
    @JvmField val actionClose: Button,
    /** The help article on premium access for eligible communities (CallbackDispatcher type 7). */
    @JvmField val actionLearnMore: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentDialogNftPremiumActivatedInfoBinding {
            // A missing id throws NullPointerException carrying that id's full resource name, so
            // the failure shows at bind time, not at first use.
            val close = view.findViewById<Button>(R.id.action_nft_premium_info_close)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.action_nft_premium_info_close))
            val learnMore = view.findViewById<TextView>(R.id.action_nft_premium_info_learn_more)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.action_nft_premium_info_learn_more))
            // The cast requires the passed view to be the layout's LinearLayout root, not a child.
            return FragmentDialogNftPremiumActivatedInfoBinding(view as LinearLayout, close, learnMore)
        }
    }
}
