/*
 * Routes callbacks from the NFT sorting dialog by the index given at construction. One branch sets
 * up the radio group and the other delivers the chosen sort type.
 */
package app.ui.callbacks

import app.alerts.volume.RadioCheckedListener
import app.nft.model.NFTCollectionsSortType
import app.ui.binding.NftSortingBinding
import android.widget.RadioButton
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabSortingDialogFragment

class NftSortingDialogListener(val fragment: NFTCollectionsTabSortingDialogFragment, val index: Int) :
    (Any?) -> Unit {

    override fun invoke(any: Any?) {
        // 0: checks the given option and listens for changes; otherwise hands the picked sort type on and closes
        when (index) {
            0 -> {
                // The argument is a view id looked up under the root. The change listener is
                // attached only after the check, so this preset selection does not fire it.
                fragment.binding!!.root.findViewById<RadioButton>(any as Int).isChecked = true
                fragment.binding!!.radios.setOnCheckedChangeListener(
                    RadioCheckedListener(fragment, 3)
                )
            }

            else -> {
                // If the fragment's callback is set, a null sort type fails at the !! before
                // dismiss runs. If the callback is null, the argument is never evaluated and the
                // dialog simply closes.
                val sortType = any as NFTCollectionsSortType?
                fragment.setSelectedPosition?.invoke(sortType!!)
                fragment.dismiss()
            }
        }
    }
}
