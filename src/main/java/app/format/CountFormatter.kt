package app.format

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Opening a wallet app's link (app.defi.approve.WaitToConfirmCallback and ActionPortfolioCallback2 kind 2).
 */
object CountFormatter {
    /** Opens [uri] in the app of [packageId]; false when that app can't take it (not installed). */
    fun openDeepLink(fragment: Fragment, packageId: String, uri: Uri): Boolean = try {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(packageId))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    /** Opens the wallet app of [packageId]: with [uri] (the pairing's) that link in it, else the app itself; nothing when it is not installed. */
    fun openWallet(fragment: Fragment, packageId: String, uri: Uri?) {
        if (uri != null && openDeepLink(fragment, packageId, uri)) return
        fragment.requireContext().packageManager.getLaunchIntentForPackage(packageId)?.let { fragment.startActivity(it) }
    }
}
