package com.fenmetix.crypto.scan_qr

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The QR scanner; it returns the code under "extra_key_qr". It shows ScanQrFragment, which reads the code
 * the camera sees (a device stand-in) or a picked image.
 * Closed without a code it answers RESULT_CANCELED, which its callers take as a cancelled scan.
 */
class ScanQrActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, ScanQrFragment()).commit()
        }
    }
}
