package app.wallet

import android.os.Bundle
import app.analytics.AnalyticsTracker
import app.analytics.showDialogFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.AssignedWalletsFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.ElriBexChooserDialogFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.ElriBexChooserFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow

// The rest of AssignedWalletsCallback: kind 0 (the add-wallet button's chooser dialog) and, in kind 1,
// the chooser an empty list embeds: ElriBexChooserDialogFragment and ElriBexChooserFragment are not in
// the build (wallet connection). Move them back into AssignedWalletsCallback when they compile, then
// delete this file.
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
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<Nothing>
                if (list.isEmpty()) {
                    val transaction = fragment.childFragmentManager.beginTransaction()
                    val chooserFragment = ElriBexChooserFragment()
                    val bundle = Bundle()
                    bundle.putParcelable("extra_key_auth_flow", AuthWalletFlow.Assign)
                    bundle.putInt("extra_key_title_horizontal_gravity", 1)
                    chooserFragment.arguments = bundle
                    // Every empty list adds another chooser under the same tag; the tag lets it be
                    // looked up later.
                    transaction.g(2131362542, chooserFragment, "ElriBexChooserFragment")
                    transaction.k()
                }
            }
        }
    }
}
