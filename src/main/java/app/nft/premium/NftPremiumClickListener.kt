/*
 * Handles clicks in the premium activated bottom sheet, where the action code fixed at
 * construction decides whether a click opens the info sheet or closes this sheet.
 */
package app.nft.premium

import android.view.View
import app.analytics.showDialogFragment
import com.fenmetix.crypto.nft.nft_premium.NFTPremiumActivatedBottomSheetFragment
import com.fenmetix.crypto.nft.nft_premium.NFTPremiumActivatedInfoBottomSheetFragment

class NftPremiumClickListener(
    private val fragment: NFTPremiumActivatedBottomSheetFragment,
    private val action: Int
) : (View) -> Unit {

    override fun invoke(p1: View) {
        // Only 0 opens the info sheet, shown through this sheet's child fragment manager; any
        // other value dismisses the sheet, and the clicked view is ignored.
        when (action) {
            0 -> {
                val dialogFragment = NFTPremiumActivatedInfoBottomSheetFragment()
                val fragmentManager = fragment.childFragmentManager
                dialogFragment.showDialogFragment(fragmentManager)
            }
            else -> {
                fragment.dismiss()
            }
        }

    }

}
