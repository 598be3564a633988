/*
 * Acts on a string sent back from ItemsListItemFieldsFragment. Kind 0 copies it to the clipboard
 * and confirms with a toast; every other kind opens a wallet explorer intent for it, tagged with
 * the source label analytics.
 */
package app.viewmodel

import app.intents.AppIntentFactory
import app.util4.copyToClipboard
import app.utils.showToast
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.components.fragment.ItemsListItemFieldsFragment

class ItemsListItemFieldsCallback(
    val fragment: ItemsListItemFieldsFragment,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(args: Any?) {
        when (kind) {
            0 -> {
                val it = args as String
                fragment.requireContext().copyToClipboard(it)
                fragment.requireContext().showToast(R.string.holder_address_copied)
            }

            else -> {
                val it = args as String
                val intent = AppIntentFactory(fragment.requireContext()).createWalletExplorerIntent(
                    it,
                    "analytics"
                )
                fragment.startActivity(intent)
            }
        }
    }
}
