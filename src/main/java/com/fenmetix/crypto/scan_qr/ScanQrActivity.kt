package com.fenmetix.crypto.scan_qr

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * TEMP onboard2: the QR scanner (missing from the first commit; it reads a code with the camera and
 * returns it under "extra_key_qr"). No camera here: it closes at once with no code (RESULT_CANCELED),
 * which its callers take as a cancelled scan.
 */
class ScanQrActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
