/*
 * Handles callbacks from the NFT value-by dialog according to its index. Index 0 presets and
 * watches the radio group, and any other index returns the selection and closes the dialog.
 */
package app.ui.callbacks

import app.alerts.volume.RadioCheckedListener
import app.nft.model.NFTCollectionsValueBy
import app.ui.binding.RadioGroupBinding
import android.widget.RadioButton
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabValueByDialogFragment

class NftValueByDialogListener(val fragment: NFTCollectionsTabValueByDialogFragment, val index: Int) :
    (Any?) -> Unit {

    override fun invoke(any: Any?) {
        // 0: checks the given option and listens for changes; otherwise hands the picked value on and closes
        when (index) {
            0 -> {
                // The button is checked before the listener is attached, so the preset selection
                // is not reported as a user change.
                fragment.binding!!.root.findViewById<RadioButton>(any as Int).isChecked = true
                fragment.binding!!.radioGroup.setOnCheckedChangeListener(
                    RadioCheckedListener(fragment, 4)
                )
            }

            else -> {
                // When onValueBySelected is null, its argument is not evaluated. A null value
                // therefore throws at !! only when a callback is set.
                val nFTCollectionsValueBy = any as NFTCollectionsValueBy?
                fragment.onValueBySelected?.invoke(nFTCollectionsValueBy!!)
                fragment.dismiss()
            }
        }
    }
}
