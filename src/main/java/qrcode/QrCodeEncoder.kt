/*
 * Encodes the text as a QR code with ZXing's QRCodeWriter, then copies the resulting bit matrix
 * into an ARGB bitmap one pixel at a time.
 */
package qrcode

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/** Draws [contents] as a square QR code of [dimension] pixels (type "TEXT_TYPE": the text as it is). */
class QrCodeEncoder(private val contents: String?, private val data: Bundle?, private val type: String, private val dimension: Int) {

    @Throws(WriterException::class)
    fun toBitmap(): Bitmap {
        // Null contents fail as a WriterException, the same type the encoder throws, so callers
        // catch one exception.
        val matrix = QRCodeWriter().encode(contents ?: throw WriterException("No contents"), BarcodeFormat.QR_CODE, dimension, dimension)
        // Sized from the matrix rather than dimension, so each matrix cell maps to exactly one
        // pixel.
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
        }
        return bitmap
    }
}
