package listeners

import android.view.View
import androidx.activity.ComponentActivity

/**
 * Missing from the first commit; written from its caller PortfolioAnalyticsActivity (kind 27, the toolbar's back
 * arrow): a tap goes back, as the system back key does.
 */
class ActivityClickListener(private val activity: ComponentActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            27 -> activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
