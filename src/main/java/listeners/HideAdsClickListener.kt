package listeners

import android.view.View
import com.fenmetix.crypto.activities.FiltersActivity
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.coin_details.coin_info.AdsMoreDialogFragment

/**
 * Kind 5: the filters screen's close button closes it. Kind 12: "hide ads" on the ads sheet opens
 * the purchase screen for the sheet's source and closes the sheet.
 */
class HideAdsClickListener(private val target: Any, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 5) {
            (target as FiltersActivity).finish()
            return
        }
        val fragment = target as AdsMoreDialogFragment
        fragment.startActivity(PurchaseActivity.getIntent(fragment.requireContext(), fragment.source))
        fragment.dismiss()
    }
}
