package app.deeplink

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Opens [uri] in the wallet app [packageName] (PhantomConnectSignCallback's last
 * kind: the Phantom sign screen hands it the link of its connect or sign request). True when the app took it; false when
 * there is no link or no app to take it (the caller then closes the screen).
 */
fun handleDeepLink(fragment: Fragment, packageName: String?, uri: Uri?): Boolean {
    if (uri == null) return false
    val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(packageName)
    return try {
        fragment.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
