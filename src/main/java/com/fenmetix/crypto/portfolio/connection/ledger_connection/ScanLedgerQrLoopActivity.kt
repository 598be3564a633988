package com.fenmetix.crypto.portfolio.connection.ledger_connection

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Base64
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.R
import app.holders.BaseActivity
import com.fenmetix.crypto.models_kt.LedgerWallet
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.SendPlatformQrDataResponse
import com.google.gson.Gson
import com.google.zxing.Result
import ledger.LedgerScanViewModel
import ledger.QrFrame
import ledger.ScanQrResultHandler
import me.dm7.barcodescanner.zxing.ZXingScannerView

/**
 * The Ledger page's QR loop. Ledger Live shows its accounts as an animated QR code: each code read (ScanQrResultHandler
 * kind 0) is one frame (a count and an index) or a global code that is the XOR of several frames. When every frame is
 * in, the data goes to the backend, whose answer (SendPlatformQrDataResponse) lists the accounts, and the screen ends
 * with them (EXTRA_LEDGER_WALLET_ARRAY). The camera loop is the build's QR scanner view (me.dm7 ZXingScannerView;
 * CameraX, which kind 24 binds, is not served).
 */
class ScanLedgerQrLoopActivity : BaseActivity(), ZXingScannerView.ResultHandler {

    lateinit var viewModel: LedgerScanViewModel
    private lateinit var scannerView: ZXingScannerView

    /** The frame count the codes give (the largest seen). */
    var totalFrames: Short = 0
    val frames = ArrayList<QrFrame>()
    val scannedGlobalCodes = HashSet<String>()
    val globalFrames = ArrayList<Map<String, Any>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_ledger_qr_loop)
        scannerView = findViewById(R.id.scan_qr_preview)
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = LedgerScanViewModel(Gson()) as T
        })[LedgerScanViewModel::class.java]
        // one live data for every answer: loading (Boolean), a failure (String), the accounts (a list)
        viewModel.resultLiveData.observe(this, Observer {
            when (it) {
                is Boolean -> ScanQrResultHandler(this, 1)(it)
                is String -> ScanQrResultHandler(this, 2)(it)
                else -> ScanQrResultHandler(this, 3)(it)
            }
        })
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST)
        }
    }

    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            scannerView.setResultHandler(this)
            scannerView.startCamera()
        }
    }

    override fun onPause() {
        scannerView.stopCamera()
        super.onPause()
    }

    /** A code read: one frame; the loop goes on until the data is complete. */
    override fun handleResult(result: Result?) {
        result?.text?.let { ScanQrResultHandler(this, 0)(it) }
        scannerView.resumeCameraPreview(this)
    }

    fun setLoading(loading: Boolean) = showProgress(loading)

    /**
     * After each new frame: frames a global code recovers (its listed frames XOR'd, when only one of them is missing)
     * are added; once frames 0 until the count are all in, their data in order is sent, once.
     */
    fun onFramesUpdated() {
        val count = totalFrames.toInt()
        if (count == 0 || viewModel.pendingData != null) return
        globalFrames.forEach { global ->
            val indexes = global["frameIndexes"] as IntArray
            val missing = indexes.filter { index -> frames.none { it.index == index } }
            if (missing.size == 1) {
                val data = (global["data"] as ByteArray).copyOf()
                indexes.filter { it != missing[0] }.forEach { index ->
                    val known = frames.first { it.index == index }.data
                    for (k in data.indices) if (k < known.size) data[k] = (data[k].toInt() xor known[k].toInt()).toByte()
                }
                frames.add(QrFrame(missing[0], count, data))
            }
        }
        if ((0 until count).any { index -> frames.none { it.index == index } }) return
        val data = frames.filter { it.index < count }.sortedBy { it.index }.fold(ByteArray(0)) { all, frame -> all + frame.data }
        val encoded = Base64.encodeToString(data, Base64.NO_WRAP)
        viewModel.pendingData = encoded
        viewModel.resultLiveData.value = true
        RequestManager.getInstance().sendPlatformQrData(encoded, object : SendPlatformQrDataResponse() {
            override fun onResponse(pResponse: ArrayList<LedgerWallet>) {
                viewModel.resultLiveData.value = false
                viewModel.resultLiveData.value = pResponse
            }

            override fun onError(message: String) {
                viewModel.resultLiveData.value = false
                viewModel.resultLiveData.value = message
            }
        })
    }

    companion object {
        private const val CAMERA_REQUEST = 11
        const val EXTRA_LEDGER_WALLET_ARRAY = "EXTRA_LEDGER_WALLET_ARRAY"
    }
}
