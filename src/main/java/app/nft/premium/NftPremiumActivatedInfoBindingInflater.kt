/*
 * Inflates the NFT premium activated info dialog layout and returns its view binding, as a
 * singleton function that takes a LayoutInflater.
 */
package app.nft.premium

import android.view.LayoutInflater
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentDialogNftPremiumActivatedInfoBinding

object NftPremiumActivatedInfoBindingInflater :
    (LayoutInflater) -> FragmentDialogNftPremiumActivatedInfoBinding {

    override fun invoke(layoutInflater: LayoutInflater): FragmentDialogNftPremiumActivatedInfoBinding {
        // A null parent and false attach leave the view detached, so whoever shows the dialog
        // decides where it goes.
        val rootView = layoutInflater.inflate(R.layout.fragment_dialog_nft_premium_activated_info, null, false)
        return FragmentDialogNftPremiumActivatedInfoBinding.bind(rootView)
    }

}
