/*
 * Inflates the ads-more dialog layout with no parent and builds its binding. It first checks that
 * both required text views exist and throws with the missing view's resource name if either is
 * absent.
 */
package app.callbacks2

import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.FragmentDialogAdsMoreBinding
import com.fenmetix.crypto.R

class AdsMoreBindingInflater {
    companion object {

        val inflateFunction = ::inflate

    private fun inflate(
        layoutInflater: LayoutInflater
    ): FragmentDialogAdsMoreBinding {
        val resourceId: Int
        val rootView = layoutInflater.inflate(R.layout.fragment_dialog_ads_more, null, false)
        val btnContactUs: TextView? = rootView.findViewById<TextView>(R.id.btnContactUs)
        if (btnContactUs == null) {
            resourceId = R.id.btnContactUs
        } else {
            val btnHideThisAd: TextView? = rootView.findViewById<TextView>(R.id.btnHideThisAd)
            if (btnHideThisAd != null) {
                return FragmentDialogAdsMoreBinding(rootView as ConstraintLayout, btnContactUs, btnHideThisAd)
            }
            resourceId = R.id.btnHideThisAd
        }
        // resourceId names the first missing view. btnContactUs is checked before btnHideThisAd,
        // so if both are absent the contact button is the one reported.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(resourceId))
    }
    }
}
