/*
 * Parses scanned QR payloads for the Ledger scan screen and forwards other results, with the type
 * number choosing how each is handled. Type 0 decodes Base64 text and reads a five-byte header. It
 * then stores the remaining bytes either as a global frame with an index list or as a numbered
 * QrFrame, calling onFramesUpdated afterwards. Type 1 toggles loading, type 2 shows a message and
 * closes, and any other type returns the wallets as the result.
 */
package ledger

import android.app.Activity
import android.content.Intent
import android.util.Base64
import com.fenmetix.crypto.models_kt.LedgerWallet
import com.fenmetix.crypto.portfolio.connection.ledger_connection.ScanLedgerQrLoopActivity
import app.utils.showToast
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ScanQrResultHandler(
    val activity: ScanLedgerQrLoopActivity,
    val type: Int
) : Function1<Any, Unit> {

    override fun invoke(it: Any) {

        when (type) {
            0 -> {
                val data = it as String
                try {
                    val decodedData = Base64.decode(data, Base64.DEFAULT)
                    val buffer = ByteBuffer.wrap(decodedData).order(ByteOrder.BIG_ENDIAN)

                    if (decodedData.size < 5)
                        return

                    // Byte 0 is a marker, bytes 1–2 are i and bytes 3–4 are j, both signed
                    // big-endian shorts. For example, 01 00 05 00 02 gives i = 5 and j = 2.
                    val headBuffer = ByteBuffer
                        .wrap(decodedData.sliceArray(0..4))
                        .order(ByteOrder.BIG_ENDIAN)

                    val prefix = headBuffer.get()

                    val i = headBuffer.getShort(1)
                    val j = headBuffer.getShort(3)
                    // The code is dropped when either value is negative or j exceeds i, so every
                    // kept frame has 0 ≤ j ≤ i.
                    if (i < 0 || j < 0 || j > i)
                        return

                    if (i > activity.totalFrames)
                        activity.totalFrames = i

                    if (prefix == 100.toByte()) {
                        if (!activity.scannedGlobalCodes.contains(data)) {
                            val length = buffer.getShort(1)
                            // The payload needs room for length two-byte indexes starting at
                            // offset 3. With length 2 the indexes sit at offsets 3 and 5 and the
                            // body starts at 7, so at least 7 bytes are required.
                            if (length < 0 || length * 2 + 3 > decodedData.size)
                                return
                            activity.scannedGlobalCodes.add(data)
                            val frameIndexes = IntArray(length.toInt()) {
                                buffer.getShort(it * 2 + 3).toInt()
                            }

                            val rlpBody = decodedData.sliceArray(length * 2 + 3..decodedData.size - 1)
                            activity.globalFrames.add(mapOf("frameIndexes" to frameIndexes, "data" to rlpBody))
                            activity.onFramesUpdated()
                        }
                    } else {
                        val frame = QrFrame(j.toInt(), i.toInt(), decodedData.sliceArray(5..decodedData.size - 1))
                        // Relies on QrFrame equality to skip repeated frames, though the
                        // update callback still runs.
                        if (!activity.frames.contains(frame))
                            activity.frames.add(frame)
                        activity.onFramesUpdated()
                    }
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
            1 -> activity.setLoading(it as Boolean)
            2 -> {
                activity.showToast(it as String)
                activity.finish()
            }
            else -> {
                activity.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(
                        "EXTRA_LEDGER_WALLET_ARRAY",
                        it as ArrayList<LedgerWallet>
                    )
                })
                activity.finish()
            }
        }
    }
}
