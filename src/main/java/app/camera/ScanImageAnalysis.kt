package app.camera

import app.callbacks2.FragmentCallback
import com.fenmetix.crypto.scan_qr.ScanQrFragment

/**
 * The camera's analysis (FragmentCallback kind 23 hands a code the scanner's camera read,
 * with this analysis, to ScanQrFragment.onQrScanned). The camera is the device stand-in
 * stubs.camera.CameraStandIn; a code in its view is handed to the page once.
 */
class ScanImageAnalysis(private val fragment: ScanQrFragment) {
    private var read = false

    fun analyze() {
        if (read) return
        val code = stubs.camera.CameraStandIn.inView ?: return
        read = true
        FragmentCallback(23, fragment, this).invoke(code)
    }
}
