/*
 * Acts as a click lambda that opens an AdsMoreDialogFragment on the activity behind the given
 * context, choosing the deeplink by type.
 */
package ads.actions

import android.content.Context
import android.view.View
import app.analytics.getAppCompatActivity
import app.analytics.showDialogFragment
import app.purchase.DeeplinkType
import com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment

class AdMoreClickAction(
    private val context: Context,
    private val type: Int
) : (View) -> Unit {
    override fun invoke(v: View) {
        // Type 0 passes DeeplinkType.the_11th_ad and any other value passes DeeplinkType.top_ad.
        // In both cases the dialog gets null as its first argument and is shown through the
        // activity's supportFragmentManager.
        when (type) {
            0 -> {
                val dialog = AdsMoreDialogFragment(null, DeeplinkType.the_11th_ad)

                val activity = context.getAppCompatActivity()
                dialog.showDialogFragment(activity.supportFragmentManager)
            }
            else -> {
                val dialog = AdsMoreDialogFragment(null, DeeplinkType.top_ad)

                val activity = context.getAppCompatActivity()
                dialog.showDialogFragment(activity.supportFragmentManager)
            }
        }
    }
}
