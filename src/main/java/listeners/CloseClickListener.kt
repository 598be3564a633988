package listeners

import android.app.Activity
import android.view.View

/** Close button of a full-screen page (TipsAndTricksActivity's btn_close): ends the activity. */
class CloseClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
