package app.wallet

import android.os.Bundle
import app.analytics.AnalyticsTracker
import app.analytics.showDialogFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.AssignedWalletsFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.ElriBexChooserDialogFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow

// The rest of AssignedWalletsCallback: kind 0 (the add-wallet button's chooser dialog; kind 1's embedded
// chooser stands in AssignedWalletsCallback, elri s28). It waits for an add-wallet button: the first commit's
// assigned-wallets screen (FragmentAssignedWalletsBinding) has none. Move it back then, and delete this file.
class AssignedWalletsCallback(
    val fragment: AssignedWalletsFragment,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                AnalyticsTracker.trackEvent("profile_wallet_new_clicked")
                val dialog = ElriBexChooserDialogFragment()
                val bundle = Bundle()
                // The chooser dialog reads its flow from this key, so assigning rather than
                // logging in depends on it.
                bundle.putParcelable("extra_key_auth_flow", AuthWalletFlow.Assign)
                dialog.arguments = bundle
                dialog.showDialogFragment(fragment.childFragmentManager)
            }
        }
    }
}
