package listeners

import android.view.View
import androidx.fragment.app.DialogFragment
import app.analytics.openLink

/** Kind 11: "advertise" on the ads sheet opens the advertisement guidelines and closes the sheet. */
class AdvertiseClickListener(private val fragment: DialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            else -> {
                view.context.openLink("https://help.tracker.example/en/articles/4437259-advertisement-guidelines", false)
                fragment.dismiss()
            }
        }
    }
}
