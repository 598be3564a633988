/*
 * Opens the wallet app named by the extra package, passing the WalletConnect URL as data when one
 * is given. If the app is missing, the code opens its Play Store page instead. The activity
 * finishes immediately in every case, including when no package is given.
 */
package com.fenmetix.crypto.portfolio.connection.wallet_connect.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.net.toUri
import app.analytics.openPlayStore

/**
 * Tries to switch to the external wallet with the link.
 */
class WalletConnectOpenWalletActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val packageName = intent.getStringExtra("extra_package_name")
        val wcUrl = intent.getStringExtra("extra_wc_url")
        packageName?.let {
            val uri = wcUrl?.toUri()
            try {
                // setPackage restricts resolution to that one app, so a missing or non-matching
                // app throws ActivityNotFoundException rather than opening some other handler.
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    setPackage(it)
                    uri?.let { data = it }
                })
            } catch (e: ActivityNotFoundException) {
                openPlayStore(this, it)
            }
        }
        finish()
    }

}
