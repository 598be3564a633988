package navigation

import android.app.Activity
import android.content.Context
import android.view.View
import com.fenmetix.crypto.util.Utils

/**
 * The back arrow of a search field: hides the keyboard and leaves the screen.
 */
class BackActionClickListener(
    private val view: View,
    private val context: Context,
) : View.OnClickListener {

    override fun onClick(v: View) {
        Utils.hideKeyboard(context, view)
        (context as? Activity)?.onBackPressed()
    }
}
