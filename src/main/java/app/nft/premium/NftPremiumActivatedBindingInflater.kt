/*
 * Inflates the NFT premium activated dialog layout and returns its view binding, as a singleton
 * function that takes a LayoutInflater.
 */
package app.nft.premium

import android.view.LayoutInflater
import com.fenmetix.crypto.R
import app.ui.binding.FragmentDialogNftPremiumActivatedBinding

object NftPremiumActivatedBindingInflater :
    (LayoutInflater) -> FragmentDialogNftPremiumActivatedBinding {

    override fun invoke(layoutInflater: LayoutInflater): FragmentDialogNftPremiumActivatedBinding {
        // With a null parent and no attach, the returned view is the layout's own detached root,
        // which bind then wraps.
        val rootView = layoutInflater.inflate(R.layout.fragment_dialog_nft_premium_activated, null, false)
        return FragmentDialogNftPremiumActivatedBinding.bind(rootView)
    }

}
