/*
 * Reacts to premium dialog events by kind: 0 dismisses it, 1 records its deeplink type as purchase
 * source when set, and others reload ads and dismiss.
 */
package ads.actions

import paywall.PurchaseSource.setPurchaseSource
import com.fenmetix.crypto.ads.TurnOnPremiumDialog

class TurnOnPremiumDialogCallback(private val dialog: TurnOnPremiumDialog, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> dialog.dismiss()
            1 -> dialog.deeplinkType?.let { setPurchaseSource(it) }
            else -> {
                // requireActivity throws if the dialog is not attached to an activity.
                AdManager.reloadAds(dialog.requireActivity().applicationContext)
                dialog.dismiss()
            }
        }
    }
}
