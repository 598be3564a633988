/*
 * Binds the NFT Premium activated sheet's info and close buttons on a view that is already
 * inflated. bind fails at once, naming the id, when either button is missing.
 */
package app.ui.binding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * The NFT Premium activated sheet's views (NftPremiumActivatedBindingInflater).
 */
class FragmentDialogNftPremiumActivatedBinding(
    private val rootView: LinearLayout,
    @JvmField val actionInfo: Button,
    @JvmField val actionClose: Button,
) : ViewBinding {

    /**
     * Returns the LinearLayout root passed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Makes bind a static method, so Java callers need no Companion reference.
         */
        @JvmStatic
        fun bind(view: View): FragmentDialogNftPremiumActivatedBinding {
            // findViewById searches the root and its children. On null, it throws with the full
            // resource name, such as "Missing required view with ID: " followed by
            // package:id/action_nft_premium_info.
            fun <T : View> need(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
            return FragmentDialogNftPremiumActivatedBinding(view as LinearLayout, need(R.id.action_nft_premium_info), need(R.id.action_nft_premium_close))
        }
    }
}
