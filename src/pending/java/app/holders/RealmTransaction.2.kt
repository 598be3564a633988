// The rest of RealmTransaction: the rate-table download (FensaTix, app.rates) and the
// list-consumer kinds, whose classes are not in the build; the Realm transaction is in RealmTransaction.kt.
// Goes back into it as they compile, then this file is deleted.
// OnFileReady is library code (the Facebook SDK's on-device model weights loader, JSON header
// plus float tensors, and its "_rule" files); invoke's list-consumer kinds wait for app.media.ItemsConsumer,
// app.consumers.ItemConsumer, app.blocks.BlockConsumer, app.functions.ItemBlock (in no file) and have no caller.
package app.holders

import app.blocks.BlockConsumer
import app.coins.dto.CurrencyModel
import app.consumers.ItemConsumer
import app.fensatix.FensaTix
import app.download.DownloadTask
import app.download.FileCallback
import app.format.PortfolioHelpers
import app.functions.ItemBlock
import app.listeners.ListConsumer
import app.media.ItemsConsumer
import app.rates.FloatTensor
import app.rates.RateFiles
import app.rates.RateRequest
import app.rates.RateTable
import app.streams.FileStreams
import app.util2.ProgressListener
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolioData
import io.realm.Realm
import io.realm.RealmObject
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.HashMap
import org.json.JSONObject

/**
 * onFileReady treats items as RateRequest entries for rule files, while invoke hands items to a
 * consumer whose type mode selects.
 */
class RealmTransaction(
    val `items`: List<*>,
    val mode: Int,
) : ProgressListener, ListConsumer, FileCallback {
    constructor(owner: Any?, items: List<*>, mode: Int) : this(items, mode)

    /**
     * Works in three stages, each gating the next: parse the file into named float tensors, rename
     * them through RateTable.keyMapping, and build a RateTable. Rule files are fetched or passed
     * on for the requests only when a table exists.
     */
    override fun onFileReady(file: File) {
        var weights: HashMap<String, FloatTensor>? = null
        // Once FensaTix has flagged RateFiles, parsing is skipped and weights stay null. No
        // table is then built and no rule files are fetched.
        if (!FensaTix.isCrashed(RateFiles::class.java)) {
            try {
                val stream: InputStream = FileStreams.wrap(file, FileInputStream(file))
                // The buffer is sized from available() and filled with readFully, and every later
                // bound check compares against this count.
                val available = stream.available()
                val dataStream = DataInputStream(stream)
                val bytes = ByteArray(available)
                dataStream.readFully(bytes)
                dataStream.close()
                // Layout: 4-byte little-endian JSON length, a JSON object of tensor shapes, then the float data in sorted key order
                if (available >= 4) {
                    val header = ByteBuffer.wrap(bytes, 0, 4)
                    header.order(ByteOrder.LITTLE_ENDIAN)
                    val jsonLength = header.int
                    // Tensor data begins right after the header, so a 100-byte JSON puts it at
                    // byte 104.
                    var offset = jsonLength + 4
                    if (available >= offset) {
                        val json = JSONObject(String(bytes, 4, jsonLength, Charsets.UTF_8))
                        val names = json.names()!!
                        val length = names.length()
                        val keys = arrayOfNulls<String>(length)
                        for (i in 0 until length) {
                            keys[i] = names.getString(i)
                        }
                        // Sorting aligns the key order with the data order in the file; a single
                        // key needs no sort.
                        if (length > 1) {
                            Arrays.sort(keys)
                        }
                        val parsed = HashMap<String, FloatTensor>()
                        var complete = true
                        for (key in keys) {
                            if (key == null) continue
                            val dimensions = json.getJSONArray(key)
                            val shape = IntArray(dimensions.length())
                            // size is the product of the dimensions at 4 bytes per float. Shape
                            // [2, 3] reads 6 floats, 24 bytes, and advances offset by 24.
                            var size = 1
                            for (i in shape.indices) {
                                shape[i] = dimensions.getInt(i)
                                size *= shape[i]
                            }
                            val byteCount = size * 4
                            val end = offset + byteCount
                            // A tensor running past the buffer stops parsing and leaves complete
                            // false, so a truncated file gives no weights rather than a partial
                            // set.
                            if (end > available) {
                                complete = false
                                break
                            }
                            val data = ByteBuffer.wrap(bytes, offset, byteCount)
                            data.order(ByteOrder.LITTLE_ENDIAN)
                            val tensor = FloatTensor(shape)
                            data.asFloatBuffer().get(tensor.data, 0, size)
                            parsed[key] = tensor
                            offset = end
                        }
                        if (complete) weights = parsed
                    }
                }
            } catch (e: Exception) {
            } catch (e: Throwable) {
                // Exceptions are dropped without a report. Only other throwables, such as Errors,
                // are reported to FensaTix under RateFiles.
                FensaTix.report(RateFiles::class.java, e)
            }
        }
        var renamed: HashMap<String, FloatTensor>? = null
        if (weights != null) {
            // keyMapping is read only while RateTable isn't flagged; if reading it throws, the
            // error is reported and mapping stays null.
            val mapping: Map<String, String>? = if (!FensaTix.isCrashed(RateTable::class.java)) { try { RateTable.keyMapping } catch (e: Throwable) { FensaTix.report(RateTable::class.java, e); null } } else null
            val result = HashMap<String, FloatTensor>()
            var valid = true
            for ((name, tensor) in weights) {
                // Names in the mapping are renamed and others keep their name. A null mapping
                // turns every key null, so the first entry ends the loop and no table is built.
                val key = if (mapping == null) null else if (mapping.containsKey(name)) mapping[name] else name
                if (key == null) {
                    valid = false
                    break
                }
                result[key] = tensor
            }
            if (valid) renamed = result
        }
        // If the constructor throws an Exception, table stays null and no request is processed.
        val table = if (renamed != null) { try { RateTable(renamed) } catch (e: Exception) { null } } else null
      // Each request's rule file lives in RateFiles.getDirectory() under a name built by
      // appendIntAndString from prefix, "_rule" and a builder already holding id and an
      // underscore. An existing file, or a request without a url, goes straight to the callback
      // even if the file doesn't exist; otherwise DownloadTask fetches it first.
      if (table != null) { for (element in `items` as List<RateRequest>) { val builder = StringBuilder().append(element.id).append('_'); val fileName = PortfolioHelpers.appendIntAndString(element.prefix, "_rule", builder); val ruleCallback: FileCallback = io.sentry.util.l(17, element, table); val ruleFile = File(RateFiles.getDirectory(), fileName); val url = element.url; if (url == null || ruleFile.exists()) { ruleCallback.onFileReady(ruleFile); continue }; DownloadTask(url, ruleFile, ruleCallback).execute(*emptyArray<String>()) } }
    }

    /**
     * Mode 2 passes items to an ItemsConsumer and mode 4 to an ItemConsumer. Mode 3 and any other
     * mode only cast o, so their sole effect is a ClassCastException when o has the wrong type.
     */
    override fun invoke(o: Any) {
        if (mode == 2) { (o as ItemsConsumer).onItems(`items`); return }
        if (mode == 3) { (o as BlockConsumer).javaClass; return }
        if (mode == 4) { (o as ItemConsumer).onItems(`items`); return }
        (o as ItemBlock).javaClass
    }
}
