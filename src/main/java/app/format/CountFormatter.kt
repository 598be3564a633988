package app.format

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Opening a wallet app's link (not in the tree; written from its caller, app.defi.approve.WaitToConfirmCallback).
 */
object CountFormatter {
    /** Opens [uri] in the app of [packageId]; false when that app can't take it (not installed). */
    fun openDeepLink(fragment: Fragment, packageId: String, uri: Uri): Boolean = try {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(packageId))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
