/*
 * Turns a base64 PNG string passed to a download listener into a framed bitmap and hands it to
 * listener. The data-URL prefix is stripped, the rest is decoded, and a frame drawable is rendered
 * at the decoded size. The image is either kept or replaced by one generated from address. The
 * chosen image is then drawn into the frame's shape, and the result is delivered.
 */
package app.ui.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.Base64
import android.webkit.DownloadListener
import androidx.core.graphics.drawable.toBitmap
import app.defi.DefiDtoMapper
import app.util.ContextDrawables
import app.util.getTrustWalletBitmap
import com.fenmetix.crypto.R

class Base64ImageDownloadListener(
    private val host: DefiDtoMapper,
    private val address: String,
    private val listener: (bitmap: Bitmap) -> Unit,
) : DownloadListener {
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        // url!! throws on a null url; a url without the prefix is decoded whole, so
        // "data:image/png;base64,AAAA" and "AAAA" decode alike.
        val base64ImageData = if (url!!.startsWith("data:image/png;base64,")) {
            url.replace("data:image/png;base64,", "")
        } else {
            url
        }

        // Malformed base64 makes decode throw IllegalArgumentException.
        val imageByteArray = Base64.decode(base64ImageData, Base64.NO_WRAP)
        val bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.size)

        // Runs only if decoding produced a bitmap. The frame is rasterised at the decoded image's
        // size, and host.context must be a Context or the cast throws.
        bitmap?.let { b ->

            val tooth = ContextDrawables.getDrawable(
                host.context as Context,
                R.drawable.ic_nft_round_withe_border
            )
                ?.toBitmap(b.width, b.height)

            // Keep the decoded image if any pixel of its top row is fully transparent,
            // otherwise generate one for the address.
            val nftBitmap = (0 until b.width)
                .indexOfFirst { x -> b.getPixel(x, 0) and 0x00FFFFFF.inv() == 0 }
                .let { index ->
                    if (index == -1) {
                        // The generated bitmap is requested at the decoded size; if it is null,
                        // nothing is delivered.
                        address.getTrustWalletBitmap(b.width, b.height, false, true)
                    } else {
                        b
                    }
                }

            // If either the image or the frame is null, the listener is never called.
            if (nftBitmap != null && tooth != null) {

                val mPictureAndTooth = Bitmap.createBitmap(
                    nftBitmap.width,
                    nftBitmap.height, Bitmap.Config.ARGB_8888
                )

                val toothBitmap =
                    Bitmap.createScaledBitmap(
                        tooth,
                        nftBitmap.width,
                        nftBitmap.height,
                        true
                    )

                val canvas = Canvas(mPictureAndTooth)
                // SRC_IN keeps source pixels only where the destination already has alpha, so the
                // image takes the frame's outline.
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

                }
                // The frame drawable must be drawn first so that the image is clipped to its
                // shape.
                canvas.drawBitmap(toothBitmap, 0f, 0f, null)
                canvas.drawBitmap(nftBitmap, 0f, 0f, paint)
                // Both source bitmaps are recycled once drawn; the output keeps its own pixels.
                nftBitmap.recycle()
                toothBitmap.recycle()

                paint.apply {
                    xfermode = null
                    style = Paint.Style.FILL
                }

                // The listener receives the ARGB_8888 bitmap, which is the same size as the chosen
                // image.
                listener.invoke(mPictureAndTooth)

                b.recycle()
                nftBitmap.recycle()
            }

        }

    }
}
