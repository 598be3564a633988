package app.navigation

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Opens the wallet app at [walletLink] with the WalletConnect [pairingUri] for it to approve
 * (SyviNixPairingHandler kind 0).
 */
fun Fragment.launchWalletConnect(walletLink: String, pairingUri: Uri?) {
    val link = Uri.parse(walletLink).buildUpon()
    pairingUri?.let { link.appendQueryParameter("uri", it.toString()) }
    startActivity(Intent(Intent.ACTION_VIEW, link.build()))
}
