package com.fenmetix.crypto.scan_qr

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The QR scanner (TaskDispatcher kind 3 on ScanQrFragment): the gallery
 * button picks an image; one holding no code shows the scanner's message and keeps it open, one holding a QR code
 * closes it with the code under "extra_key_qr", as the screens that open it read it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanQrTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /** A PNG in the cache, white, with the QR code of [text] drawn on it when given. */
    private fun image(name: String, text: String?): Uri {
        val size = 240
        val pixels = IntArray(size * size) { Color.WHITE }
        if (text != null) {
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
            for (y in 0 until size) for (x in 0 until size) if (matrix.get(x, y)) pixels[y * size + x] = Color.BLACK
        }
        val bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun aPickedImageGivesItsCodeToTheOpener() {
        val scanner = PortfolioTestSupport.build(ScanQrActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ScanQrActivity::class.java))
        fun pick(uri: Uri) {
            scanner.findViewById<View>(R.id.scan_qr_gallery).performClick()
            val request = shadowOf(scanner).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            shadowOf(scanner).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
            shadowOf(Looper.getMainLooper()).idle()
        }

        pick(image("blank.png", null))
        assertEquals("No QR code found in this image", ShadowToast.getTextOfLatestToast())
        assertFalse(scanner.isFinishing)

        val code = """{"apiKey":"KEY123","secretKey":"secret-456"}"""
        pick(image("code.png", code))
        assertTrue(scanner.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertEquals(code, shadowOf(scanner).resultIntent.getStringExtra("extra_key_qr"))
    }
}
