// The rest of ConnectionClickHandler: type 0, the QR scanner (the scan's result goes to
// QrResultCallback and ConnectionViewModel.submitQrConnection, not in the build). Goes back into
// onClick's when when they compile, then delete this file.
package app.portfolio.connection

import android.content.Intent
import com.fenmetix.crypto.scan_qr.ScanQrActivity

            0 -> {
                AnalyticsTracker.dispatchEvent("connect_exchange_v2_qr_clicked")
                val intent: Intent = Intent(fragment.requireContext(), ScanQrActivity::class.java)
                fragment.scanQrLauncher.launch(intent)
            }
