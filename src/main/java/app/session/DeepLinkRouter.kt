package app.session

import android.content.Context
import android.content.Intent
import android.net.Uri
import utils.isActivityOnTop
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.passcode.PasscodeActivity

/**
 * Routes a deep link either to the passcode screen or to the home screen.
 */
class DeepLinkRouter(private val context: Context, private val uri: Uri) {

    fun route() {
        // While the passcode screen is on top, the link is broadcast to it (within this app only) so
        // it can be handled after unlocking.
        if (isActivityOnTop(context, PasscodeActivity::class.java)) {
            val intent = Intent("DEEP_LINK_URI").apply {
                data = uri
                setPackage(context.packageName)
            }
            context.sendBroadcast(intent)
        } else {
            val intent = Intent(context, HomeActivity::class.java).apply {
                data = uri
                // Clear top reuses an existing home screen instead of stacking another.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(intent)
        }
    }
}
