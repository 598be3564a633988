package listeners

import android.view.View
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.coin_details.coin_info.AdsMoreDialogFragment

/** Kind 12: "hide ads" on the ads sheet opens the purchase screen for the sheet's source and closes the sheet. */
class HideAdsClickListener(private val fragment: AdsMoreDialogFragment, @Suppress("unused") private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        fragment.startActivity(PurchaseActivity.getIntent(fragment.requireContext(), fragment.source))
        fragment.dismiss()
    }
}
