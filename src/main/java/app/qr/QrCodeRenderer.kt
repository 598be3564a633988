package app.qr

import android.content.Context
import android.widget.ImageView
import com.google.zxing.WriterException
import qrcode.QrCodeEncoder

/**
 * Draws a link as a QR code into an image view (the share cards: CoinShareFragment,
 * CoinHoldingsShareFragment). [scale] is the pixels a QR module gets
 * (a link's code is about 40 modules wide); render tells its callback whether drawing failed.
 */
class QrCodeRenderer(private val scale: Int, private val view: ImageView, private val context: Context) {

    fun render(onDone: (Boolean) -> Unit, link: String) {
        val failed = try {
            view.setImageBitmap(QrCodeEncoder(link, null, "TEXT_TYPE", scale * 40).toBitmap())
            false
        } catch (e: WriterException) {
            true
        }
        onDone(failed)
    }
}
