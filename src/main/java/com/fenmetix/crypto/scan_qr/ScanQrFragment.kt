package com.fenmetix.crypto.scan_qr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.camera.ScanImageAnalysis
import app.dispatch4.TaskDispatcher
import com.fenmetix.crypto.R

/**
 * The QR scanner's page: a code in a picked image goes to [onQrScanned]; the camera's analysis reads a code in
 * view when the page shows.
 */
class ScanQrFragment : Fragment(R.layout.fragment_scan_qr) {

    /** The picked image (TaskDispatcher kind 3). */
    val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), TaskDispatcher(this, 3))

    /** The camera (FragmentCallback kind 23 hands on what it reads). */
    private val imageAnalysis = ScanImageAnalysis(this)

    override fun onResume() {
        super.onResume()
        imageAnalysis.analyze()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.scan_qr_gallery).setOnClickListener {
            imagePickerLauncher.launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
        }
    }

    /** A code read: the opener gets it under "extra_key_qr", as its callers read it. */
    fun onQrScanned(text: String, imageAnalysis: Any?) {
        val activity = requireActivity()
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("extra_key_qr", text))
        activity.finish()
    }
}
