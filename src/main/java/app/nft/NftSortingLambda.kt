/*
 * Serves the NFT sorting dialog as one Function1. Kind 0 checks the radio button for a given id
 * and then listens for changes. Any other kind passes the chosen sort to the dialog's
 * onSortSelected and closes the dialog.
 */
package app.nft

import android.widget.RadioButton
import com.fenmetix.crypto.nft.nft_assets.NFTAssetsSortingDialogFragment
import app.ui.binding.NftAssetsHoldingsSortingBinding as DialogNftAssetsSortingBinding
import app.alerts.volume.RadioCheckedListener
import app.nft.model.NFTAssetsSortType as NFTAssetSort

class NftSortingLambda : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The button is found under layoutRoot by the given id. It is checked before the
                // listener is attached, so this restored choice is not reported to the new
                // RadioCheckedListener.
                val checkedId = p1 as Int?
                (target.binding as DialogNftAssetsSortingBinding).layoutRoot
                    .findViewById<RadioButton>(checkedId!!)
                    .isChecked = true
                (target.binding as DialogNftAssetsSortingBinding).radioGroupSorting
                    .setOnCheckedChangeListener(
                        RadioCheckedListener(
                            target,
                            2,
                        ),
                    )
            }
            else -> {
                // The dialog is dismissed whether or not onSortSelected is set. A null sort only
                // reaches !! when a listener exists.
                val sort = p1 as NFTAssetSort?
                val listener = target.onSortSelected
                if (listener != null) {
                    listener.invoke(sort!!)
                }
                // The dialog closes right after the choice is reported, so each pick ends the
                // dialog.
                target.dismiss()
            }
        }
    }

    /**
     * The sorting dialog whose binding, callback and dismiss every branch uses.
     */
    val target: NFTAssetsSortingDialogFragment
    val kind: Int

    constructor(target: NFTAssetsSortingDialogFragment, kind: Int) {
        this.target = target
        this.kind = kind
    }

}
