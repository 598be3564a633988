// The rest of CoroutineDispatchers: every interface and kind but the NFT floor-price chart's selection
// listener (kind 13, NftFloorChartViewModel), which stands in CoroutineDispatchers.kt. What stays is mostly library
// code (CameraX quirks, image proxies and capture requests, Play tasks, ZXing's EAN-13 encoder, transitions)
// and app kinds whose classes are not in the build; each goes back as its classes compile, then this file is deleted.
package app.delegate3

import android.graphics.Rect
import android.media.Image
import android.os.Build
import android.util.Size
import android.view.Surface
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.core.impl.A0
import androidx.camera.core.impl.I_2
import androidx.camera.core.impl.U_2
import androidx.camera.core.impl.V
import androidx.camera.core.impl.p0_2
import androidx.camera.core.impl.u_2
import androidx.compose.runtime.ParcelableSnapshotMutableState
import app.adapters.ImageListenerAdapter
import app.barcode.BarcodeEncoder
import app.barcode.BarcodeFormat
import app.barcode.common.BitMatrix
import app.barcode.oned.Ean13Encoder
import app.callbacks.ResultCallback
import app.camera.CloseableResource
import app.camera.CoinOverviewViewModel
import app.camera.ControlRequest
import app.camera.DeferredCommentAction
import app.camera.capture.ImageInfoHolder
import app.camera.info.StoryTimeState
import app.chart.highlight.Highlight
import app.chart.listener.ChartSelectionListener
import app.fenmetix.util.HomeViewModel
import app.fenmetix.util.KeyedFactory
import app.common.NullBodyException
import app.common.Pair2
import app.concurrent.FutureCompletion
import app.datamatrix.EncodingNode
import app.datamatrix.EncodingUtils
import app.datamatrix.Mode
import app.emoji.EmojiLoader
import app.emoji.state.FixedState
import app.emoji.state.LoadCallback
import app.emoji.text.EmojiTextHelper
import app.futures.FutureCompat
import app.http.HttpFailure
import app.imageloader.Transition
import app.imageloader.target.ImageViewTarget
import app.inapp.ActionHandler
import app.inapp.InAppManager
import app.tasks2.MessageOptions
import app.intercom.dto.PortfolioLimitsDTO
import app.logging.MathUtils
import app.mapping.Api28Variant
import app.mapping.LegacyVariant
import app.network.CallFuture
import app.network.Invocation
import app.network.NetworkCall
import app.network.NetworkCallback
import app.network.ScaleInfo
import app.nft.model.FloorPriceChartEntryModel
import nft.collection.NftFloorChartViewModel
import app.preconditions.Checks
import app.quirks.QuirkLookup
import app.reedsolomon.DecodingException
import app.reedsolomon.FieldPolynomial
import app.reedsolomon.GaloisField
import app.state.SnapshotPolicies
import app.state.StateFactory
import app.state.StateValue
import app.strings.HashUtils
import app.tasks3.TaskDefaults
import app.text.BooleanStringUtils
import com.fenmetix.crypto.authorization.model.PortfolioLimitFieldModel
import com.fenmetix.crypto.authorization.model.PortfolioLimitsModel
import com.github.mikephil.charting.data.Entry
import java.nio.ByteBuffer
import java.security.NoSuchAlgorithmException
import java.util.EnumMap
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.NoSuchPaddingException
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONException
import org.json.JSONObject

/**
 * One object implements many unrelated interfaces. The constructor used and the kind value decide
 * what delegate holds, and each override casts delegate to the one type it needs. Calling a method
 * whose type does not match the stored delegate ends in a ClassCastException.
 */
class CoroutineDispatchers :
    ResultCallback<Void?>,
    V,
    Transition,
    ChartSelectionListener,
    BarcodeEncoder,
    NetworkCallback,
    KeyedFactory,
    u_2,
    ActionHandler {

    /**
     * Fixed at construction. onFailure and onResponse branch on it, with 21 against every other
     * value. The kind-only constructor also uses it to pick a default delegate.
     */
    @JvmField
    val kind: Int

    /**
     * Untyped target of every forwarding method. The Data Matrix constructor replaces it with the
     * finished codeword array, which is that constructor's only result.
     */
    @JvmField
    var delegate: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Creates a default delegate for a few kinds. Every kind not listed, 0 included, gets the
     * ExtraSupportedSurfaceCombinationsQuirk looked up from QuirkLookup.quirks.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 3 holds a counter starting at 0.
            3 -> delegate = AtomicInteger(0)
            // The variant depends on the running API level, checked once here at construction.
            7 -> delegate = if (Build.VERSION.SDK_INT >= 28) Api28Variant() else LegacyVariant()
            17 -> delegate = Ean13Encoder(0)
            25 -> delegate = TaskDefaults.instance
            else -> delegate = QuirkLookup.quirks.get(ExtraSupportedSurfaceCombinationsQuirk::class.java)
        }
    }

    /**
     * Always kind 20. The null check runs before the helper is built, so a null view fails with
     * the given message rather than inside EmojiTextHelper.
     */
    constructor(textView: TextView) {
        kind = 20
        Checks.checkNotNull(textView, "textView cannot be null")
        delegate = EmojiTextHelper(textView)
    }

    /*
     * Builds the Data Matrix codewords for an encoding solution. The edges are walked from the
     * last one back to the first, so every chunk of bytes is prepended to the list.
     */
    constructor(solution: EncodingNode) {
        // Kind 16 is the Data Matrix codeword builder; the whole result is computed here, before
        // any method is called.
        kind = 16

        // Kept for the macro and FNC1 prefixes added after the walk over the edges.
        val orig = solution.input

        // Codewords in final order. Everything is inserted at index 0, so the bytes of the first
        // edge end up first.
        val byteList = ArrayList<Byte>()
        // For each Base 256 run, the list size right after its length field was prepended. The
        // randomizing loop uses it to find where the run sits.
        val blockList: MutableList<Int> = ArrayList()
        // For each Base 256 run, how many bytes (length field plus data) get randomized.
        val mode6byteList: MutableList<Int> = ArrayList()

        val mode6 = Mode.C40
        val startMode = solution.mode

        // An unlatch is needed when the last edge stays in C40, TEXT or X12
        var encodeLengthSub =
            if (startMode != mode6 && startMode != Mode.TEXT && startMode != Mode.X12 ||
                solution.getEndMode() == Mode.ASCII
            ) {
                0
            } else {
                // prependBytes returns 1 here, so the unlatch is counted in the running byte count
                // of the last run.
                prependBytes(byteArrayOf(254.toByte()), byteList)
            }

        var node: EncodingNode? = solution
        // Walks from the solution back through previous, encoding each edge and inserting its
        // bytes at the front.
        while (node != null) {
            val storedMode = node.mode
            val length = node.characterLength
            // Character position where this edge starts. The EDF branch advances it as it reads.
            var x = node.fromPosition
            val input = node.input

            val encoded: ByteArray =
                when (storedMode) {
                    // Plain ASCII stores code + 1, so 'A' (65) becomes 66. An extended character
                    // such as 200 becomes 235 followed by 200 - 127 = 73.
                    Mode.ASCII ->
                        if (input.isEci(x)) {
                            // ECI designator
                            byteArrayOf(241.toByte(), (input.getEciValue(x) + 1).toByte())
                        } else if (EncodingUtils.isExtendedAscii(input[x], input.fnc1)) {
                            // upper shift for extended ASCII
                            byteArrayOf(235.toByte(), (input[x].code - 127).toByte())
                        } else if (length == 2) {
                            // digit pair
                            val tens = (input[x].code - 48) * 10
                            // Two digits become one codeword. For "12", tens = 10 and '2' is 50,
                            // so 50 + 10 + 82 = 142.
                            byteArrayOf((input[x + 1].code + tens + 82).toByte())
                        } else if (input.isFnc1(x)) {
                            // FNC1
                            byteArrayOf(232.toByte())
                        } else {
                            // plain ASCII value
                            byteArrayOf((input[x].code + 1).toByte())
                        }
                    Mode.B256 ->
                        // single raw byte
                        byteArrayOf(input[x].code.toByte())
                    // C40 and TEXT both come from getC40Words; the Boolean chooses between the
                    // two.
                    Mode.C40 -> node.getC40Words(input.fnc1, true)
                    Mode.TEXT -> node.getC40Words(input.fnc1, false)
                    Mode.X12 -> {
                        // three values packed into every two bytes
                        val size = length / 3 * 2
                        val byteArray = ByteArray(size)
                        var i = 0
                        // Each pass reads three characters from start and writes them as two bytes
                        // at i. A length of 6 gives size 4 and two passes.
                        while (i < size) {
                            val start = BooleanStringUtils.scaleIndex(i, 2, 3, x)
                            EncodingNode.setC40Word(
                                byteArray,
                                i,
                                EncodingNode.getX12Value(input[start]),
                                EncodingNode.getX12Value(input[start + 1]),
                                EncodingNode.getX12Value(input[start + 2]),
                            )
                            i += 2
                        }
                        byteArray
                    }
                    Mode.EDF -> {
                        // four 6-bit values packed into every three bytes, padded with 31 (unlatch)
                        val count = Math.ceil(length / 4.0).toInt()
                        // For a length of 5, ceil(5 / 4.0) gives 2 groups, so 6 bytes.
                        val byteArray = ByteArray(count * 3)
                        // Last index to read, clamped to the end of the input codes.
                        val max = Math.min(length + x - 1, input.codes.size - 1)
                        var i = 0
                        while (i < count) {
                            val values = IntArray(4)
                            var j = 0
                            while (j < 4) {
                                // Once x passes max it is no longer advanced. x stays at max + 1,
                                // so each later slot in the group takes 31.
                                if (x <= max) {
                                    // Only the low six bits of each character are kept: 'A' (65)
                                    // gives 1.
                                    values[j] = input[x].code and 0x3F
                                    x++
                                } else {
                                    values[j] = if (x == max + 1) 31 else 0
                                }
                                j++
                            }

                            // values[0] lands in the top six of 24 bits. The values 1, 2, 3, 4
                            // give 0x0420C4, which is split into the bytes 0x04, 0x20, 0xC4.
                            val packed = values[3] or ((values[0] shl 18) or (values[1] shl 12) or (values[2] shl 6))

                            byteArray[i] = ((packed shr 16) and 0xFF).toByte()
                            byteArray[i + 1] = ((packed shr 8) and 0xFF).toByte()
                            byteArray[i + 2] = (packed and 0xFF).toByte()
                            i += 3
                        }

                        byteArray
                    }
                    else -> byteArrayOf()
                }

            // encodeLengthSub counts the bytes of the current run only. It feeds the Base 256
            // length field and is reset once the run ends.
            encodeLengthSub += prependBytes(encoded, byteList)

            // The walk moves to the earlier edge. A run ends when there is none or when its mode
            // differs.
            node = node.previous
            if (node == null || node.mode != storedMode) {
                // End of a run of the same mode

                if (storedMode == Mode.B256) {
                    // Length field of the Base 256 run
                    val encodeLength: Int
                    // The length field takes one or two bytes. For 300 bytes, 300 / 250 + 249 =
                    // 250 and 300 % 250 = 50. Both go in at index 0, so the final order is 250,
                    // 50.
                    if (encodeLengthSub <= 249) {
                        byteList.add(0, encodeLengthSub.toByte())
                        encodeLength = 1
                    } else {
                        byteList.add(0, (encodeLengthSub % 250).toByte())
                        byteList.add(0, (encodeLengthSub / 250 + 249).toByte())
                        encodeLength = 2
                    }

                    // The count now includes the length field, so the randomizing loop covers it
                    // too.
                    encodeLengthSub += encodeLength
                    // Recorded while the run and its length field sit at the very front of the
                    // list.
                    blockList.add(byteList.size)
                    mode6byteList.add(encodeLengthSub)
                }

                // The mode in force before this run: the end mode of the earlier edge, or ASCII at
                // the start of the symbol.
                val nextMode = if (node == null) Mode.ASCII else node.getEndMode()
                // From ASCII or Base 256, a single latch codeword is enough. From C40, TEXT or
                // X12, a run in a different mode first needs the 0xFE unlatch. An ASCII run after
                // ASCII or Base 256 gets no codeword.
                val switchCode = when (nextMode) {
                    Mode.ASCII,
                    Mode.B256,
                    -> {
                        // latch into the mode of this run
                        when (storedMode) {
                            Mode.B256 -> byteArrayOf(0xE7.toByte())
                            Mode.C40 -> byteArrayOf(0xE6.toByte())
                            Mode.TEXT -> byteArrayOf(0xEF.toByte())
                            Mode.X12 -> byteArrayOf(0xEE.toByte())
                            Mode.EDF -> byteArrayOf(0xF0.toByte())
                            else -> byteArrayOf()
                        }
                    }

                    Mode.C40,
                    Mode.TEXT,
                    Mode.X12,
                    -> {
                        // unlatch first, then latch into the mode of this run
                        if (storedMode != nextMode) {
                            when (storedMode) {
                                Mode.ASCII -> byteArrayOf(0xFE.toByte())
                                Mode.B256 -> byteArrayOf(0xFE.toByte(), 0xE7.toByte())
                                Mode.C40 -> byteArrayOf(0xFE.toByte(), 0xE6.toByte())
                                Mode.TEXT -> byteArrayOf(0xFE.toByte(), 0xEF.toByte())
                                Mode.X12 -> byteArrayOf(0xFE.toByte(), 0xEE.toByte())
                                Mode.EDF -> byteArrayOf(0xFE.toByte(), 0xF0.toByte())
                                else -> byteArrayOf()
                            }
                        } else {
                            byteArrayOf()
                        }
                    }
                    else -> byteArrayOf()
                }

                // Inserted ahead of the run's bytes, so the latch precedes the data it applies to.
                // The count then restarts for the next run.
                prependBytes(switchCode, byteList)
                encodeLengthSub = 0
            }
        }

        // Macro 5 and 6 headers (codewords 236 and 237) go in front of all data.
        val byteCount = orig.macroId
        if (byteCount == 5) {
            prependBytes(byteArrayOf(236.toByte()), byteList)
        } else if (byteCount == 6) {
            prependBytes(byteArrayOf(237.toByte()), byteList)
        }
        val priority = orig.fnc1

        // Added after the macro header, so FNC1 ends up as the very first codeword.
        if (priority > 0) {
            prependBytes(byteArrayOf(232.toByte()), byteList)
        }

        // Randomize the Base 256 runs
        for (i in 0 until blockList.size) {
            // Bytes prepended after the run was recorded push it back. The list size minus the
            // recorded size is therefore the current index of the run's first length byte.
            var val5 = byteList.size - blockList[i]
            for (j in 0 until mode6byteList[i]) {
                val current = val5 + j
                val raw = (byteList[current].toInt() and 0xFF)
                // The offset depends on the 1-based position. At index 0, 149 % 255 + 1 = 150, so
                // a raw 10 becomes 160. A sum above 255 wraps by subtracting 256.
                var code = (((current + 1) * 149) % 255) + 1 + raw
                if (code > 255) {
                    code -= 256
                }
                byteList[current] = (code.toByte())
            }
        }

        // nbr of data codewords of the chosen symbol
        val dataCodewords = solution.getMinSymbolSize(byteList.size)

        // The first pad codeword is stored as (-127).toByte(), which is 129 unsigned, and is not
        // randomized.
        if (byteList.size < dataCodewords) {
            byteList.add((-127).toByte())
        }

        // Each further pad is randomized by its 1-based position. With 10 codewords already
        // present, (11 * 149) % 253 + 130 = 251, which is kept because it is not above 254.
        while (byteList.size < dataCodewords) {
            val val3 = (((byteList.size + 1) * 149) % 253) + 130
            byteList.add((if (val3 > 254) val3 - 254 else val3).toByte())
        }

        delegate = ByteArray(byteList.size)

        // Copies the list byte by byte, keeping its order.
        for (i in (delegate as ByteArray).indices) {
            (delegate as ByteArray)[i] = (byteList[i]).toByte()
        }
    }

    /**
     * Forwarded unchanged, like the other V and u_2 overrides. These only work when delegate was
     * built as that type.
     */
    override fun A(): Surface = (delegate as V).A()

    /**
     * Forwards the key with a null second argument and passes on the crypto exceptions that
     * HomeViewModel.create declares.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun create(key: String): Any? = (delegate as HomeViewModel).create(key, null)

    override fun getHeight(): Int = (delegate as V).height

    override fun getWidth(): Int = (delegate as V).width

    override fun R(): Int = (delegate as V).R()

    override fun a(p0_: p0_2) {
        (delegate as u_2).a(p0_)
    }

    /**
     * A null or empty payload goes to handleEmptyPayload; anything else is parsed as JSON.
     */
    override fun execute(payload: String?) {
        val inAppManager: InAppManager = delegate as InAppManager
        if (payload.isNullOrEmpty()) {
            inAppManager.handleEmptyPayload()
        } else {
            try {
                val inAppMessages = ArrayList<MessageOptions>()
                val jsonObject = JSONObject(payload)
                // optJSONArray gives null when the key is missing or is not an array. In that case
                // nothing is updated, not even lastSyncTime.
                val inAppMessagesJson = jsonObject.optJSONArray("inAppMessages")

                if (inAppMessagesJson != null) {
                    for (i in 0 until inAppMessagesJson.length()) {
                        // Entries for which MessageOptions.fromJson returns null are skipped; they
                        // do not fail the batch.
                        val inAppMessage = MessageOptions.fromJson(inAppMessagesJson.optJSONObject(i), null)
                        if (inAppMessage != null) {
                            inAppMessages.add(inAppMessage)
                        }
                    }

                    InAppManager.updateMessages(inAppManager, inAppMessages)
                    // Stamped only after updateMessages has received the parsed list.
                    inAppManager.lastSyncTime = System.currentTimeMillis()
                }
            } catch (e: JSONException) {
                MathUtils.warn("IterableInAppManager", e.toString())
            }
        }
    }

    override fun c(config: I_2) {
        (delegate as u_2).c(config)
    }

    override fun close() {
        (delegate as V).close()
    }

    override fun d(): Rect = (delegate as u_2).d()

    override fun e(): DeferredCommentAction? = wrapImageProxy((delegate as V).e())

    override fun f(mode: Int) {
        (delegate as u_2).f(mode)
    }

    /**
     * The view's running animation is cleared before the new one starts; the new one is loaded by
     * the resource id held in the delegate. With no view, nothing happens.
     */
    override fun transition(current: Any?, target: ImageViewTarget): Boolean {
        val view = target.view
        if (view != null) {
            view.clearAnimation()
            view.startAnimation(
                AnimationUtils.loadAnimation(
                    view.context,
                    (delegate as SessionSettingsHolder).animationId,
                ),
            )
        }
        // Always returns false, whether or not an animation ran.
        return false
    }

    override fun i(): Int = (delegate as V).i()

    override fun j(): I_2 = (delegate as u_2).j()

    /**
     * For example, "036000291452" is handed on as "0036000291452".
     */
    override fun encode(contents: String, format: BarcodeFormat, width: Int, height: Int, hints: EnumMap<*, *>?): BitMatrix {
        // Only UPC-A is accepted; width and height are passed on to the EAN-13 encoder.
        if (format != BarcodeFormat.UPC_A) {
            // Any other format is rejected before the delegate is touched.
            throw IllegalArgumentException("Can only encode UPC-A, but got $format")
        }
        // UPC-A is written as EAN-13 with a leading zero
        return (delegate as Ean13Encoder).encode(
            HashUtils.concat("0", contents),
            BarcodeFormat.EAN_13,
            width,
            height,
            hints,
        )
    }

    override fun l() {
        (delegate as u_2).l()
    }

    override fun m() {
        (delegate as V).m()
    }

    override fun n(request: ControlRequest) {
        (delegate as u_2).n(request)
    }

    override fun o0(): DeferredCommentAction? = wrapImageProxy((delegate as V).o0())

    /**
     * Kind 21 completes a CompletableFuture exceptionally. Every other kind resumes a coroutine
     * continuation with the failure.
     */
    override fun onFailure(call: NetworkCall, throwable: Throwable) {
        when (kind) {
            21 -> FutureCompletion.completeExceptionally(delegate as CompletableFuture<*>, throwable)
            else -> (delegate as CancellableContinuation<Any?>).resumeWith(Result.failure(throwable))
        }
    }

    /**
     * Both kind branches split on response.raw.f() in the same way. The true side delivers the
     * body, and the false side delivers an HttpFailure built from the response.
     */
    override fun onResponse(call: NetworkCall, response: ScaleInfo) {
        when (kind) {
            21 ->
                if (response.raw.f()) {
                    val future = delegate as CompletableFuture<*>
                    val body = response.body
                    // For kind 21 the body is passed on even when it is null.
                    FutureCompat.complete(future as CallFuture, body)
                } else {
                    val future = delegate as CompletableFuture<*>
                    val failure = HttpFailure(response)
                    FutureCompat.completeExceptionally(future as CallFuture, failure)
                }
            else -> {
                val success = response.raw.f()
                val continuation = delegate as CancellableContinuation<Any?>
                if (success) {
                    val body = response.body
                    // Only the continuation path treats a null body as an error. The message names
                    // the service and method taken from the request's Invocation tag, and the !!
                    // fails if that tag is absent.
                    if (body == null) {
                        val invocation =
                            Invocation::class.java.cast(call.request().e.get(Invocation::class.java))!!
                        val e =
                            NullBodyException(
                                "Response from ${invocation.service.name}.${invocation.method.name}" +
                                    " was null but response body type was declared as non-null",
                            )
                        continuation.resumeWith(Result.failure(e))
                    } else {
                        continuation.resumeWith(Result.success(body))
                    }
                } else {
                    continuation.resumeWith(Result.failure(HttpFailure(response)))
                }
            }
        }
    }

    /**
     * A successful result is ignored.
     */
    override fun onSuccess(result: Void?) {
    }

    /**
     * A failure closes the CloseableResource held as delegate.
     */
    override fun onFailure(throwable: Throwable) {
        (delegate as CloseableResource).close()
    }

    /**
     * Corrects the received codewords in place with the Reed-Solomon field held by [delegate].
     *
     * @param received received codewords
     * @param twoS number of error-correction codewords
     */
    @Throws(DecodingException::class)
    fun decode(received: IntArray, twoS: Int) {
        // The trimmed copy is used for the syndromes. received keeps its full length, so error
        // positions computed later still index the original array.
        var coefficients = received
        if (received.isEmpty()) {
            throw IllegalArgumentException()
        }
        val length = received.size
        // For example, [0, 0, 5, 7] becomes [5, 7], and an all-zero array becomes [0].
        if (length > 1 && received[0] == 0) {
            // Drop the leading zero coefficients
            var firstNonZero = 1
            while (firstNonZero < length && received[firstNonZero] == 0) {
                firstNonZero++
            }
            if (firstNonZero == length) {
                coefficients = intArrayOf(0)
            } else {
                val size = length - firstNonZero
                coefficients = IntArray(size)
                System.arraycopy(received, firstNonZero, coefficients, 0, size)
            }
        }

        val field = delegate as GaloisField
        val syndromes = IntArray(twoS)
        var noError = true
        // Each syndrome is the received polynomial evaluated at field.expTable[generatorBase + i].
        // Horner's rule is used, with coefficients[0] as the highest degree.
        for (i in 0 until twoS) {
            val point = field.expTable[field.generatorBase + i]
            val evaluation: Int
            // At 0 only the constant term survives, which is the last coefficient.
            if (point == 0) {
                evaluation = coefficients[coefficients.size - 1]
            } else if (point == 1) {
                var sum = 0
                for (coefficient in coefficients) {
                    sum = sum xor coefficient
                }
                evaluation = sum
            } else {
                var result = coefficients[0]
                for (j in 1 until coefficients.size) {
                    result = field.multiply(point, result) xor coefficients[j]
                }
                evaluation = result
            }
            // Filled from the end: the syndrome for i = 0 goes into the last slot.
            syndromes[twoS - 1 - i] = evaluation
            if (evaluation != 0) {
                noError = false
            }
        }
        // All-zero syndromes mean no detectable error, and received is left untouched.
        if (noError) {
            return
        }

        // Extended Euclidean algorithm on the syndrome polynomial
        var rLast = FieldPolynomial(field, syndromes)
        var r = field.buildMonomial(twoS, 1)
        // Makes rLast the polynomial of higher degree before the loop swaps them again.
        if (r.degree() >= rLast.degree()) {
            val tmp = r
            r = rLast
            rLast = tmp
        }
        val zero = field.zero
        var t = field.one
        var tLast = zero
        // Each pass divides r by rLast. The loop stops once the remainder's degree is below twoS /
        // 2, so with twoS = 4 it stops at degree 1 or less.
        while (true) {
            val tmp = r
            r = rLast
            rLast = tmp
            if (rLast.degree() * 2 < twoS) {
                break
            }
            if (rLast.isZero()) {
                throw DecodingException("r_{i-1} was zero")
            }
            val dltInverse = field.inverse(rLast.getCoefficient(rLast.degree()))
            var q = zero
            // Long division: each step cancels r's leading term with a scaled shift of rLast and
            // adds the same monomial to the quotient q.
            while (r.degree() >= rLast.degree() && !r.isZero()) {
                val degreeDiff = r.degree() - rLast.degree()
                val scale = field.multiply(r.getCoefficient(r.degree()), dltInverse)
                q = q.addOrSubtract(field.buildMonomial(degreeDiff, scale))
                r = r.addOrSubtract(rLast.multiplyByMonomial(degreeDiff, scale))
            }
            // t follows the recurrence new t = q·t + previous t. Its final value is the error
            // locator before normalization.
            val newT = q.multiply(t).addOrSubtract(tLast)
            // A remainder that is not smaller than the divisor means the division made no
            // progress. This throws IllegalStateException rather than a DecodingException.
            if (r.degree() >= rLast.degree()) {
                throw IllegalStateException("Division algorithm failed to reduce polynomial? r: $r, rLast: $rLast")
            }
            tLast = t
            t = newT
        }
        val sigmaTildeAtZero = t.getCoefficient(0)
        if (sigmaTildeAtZero == 0) {
            throw DecodingException("sigmaTilde(0) was zero")
        }
        // Scaling both by the inverse of sigmaTilde(0) gives the locator a constant term of 1.
        // omega becomes the evaluator used for the magnitudes.
        val inverse = field.inverse(sigmaTildeAtZero)
        val polynomials = arrayOf(t.multiplyScalar(inverse), rLast.multiplyScalar(inverse))
        val sigma = polynomials[0]
        val omega = polynomials[1]

        // Roots of the error locator
        val numErrors = sigma.degree()
        val errorLocations: IntArray
        // A degree-1 locator 1 + c·x has the single root 1/c, whose inverse is c. Its coefficient
        // is therefore the location directly.
        if (numErrors == 1) {
            errorLocations = intArrayOf(sigma.getCoefficient(1))
        } else {
            errorLocations = IntArray(numErrors)
            var found = 0
            var i = 1
            // Otherwise every nonzero field element is tried, and each root i gives the location
            // inverse(i). Finding fewer roots than the degree means too many errors to correct.
            while (i < field.size && found < numErrors) {
                if (sigma.evaluateAt(i) == 0) {
                    errorLocations[found] = field.inverse(i)
                    found++
                }
                i++
            }
            if (found != numErrors) {
                throw DecodingException("Error locator degree does not match number of roots")
            }
        }

        // Error magnitudes (Forney)
        val count = errorLocations.size
        val errorMagnitudes = IntArray(count)
        for (i in 0 until count) {
            val xiInverse = field.inverse(errorLocations[i])
            var denominator = 1
            for (j in 0 until count) {
                if (i != j) {
                    val term = field.multiply(errorLocations[j], xiInverse)
                    // Adding 1 in a field of characteristic 2 flips the lowest bit, so this factor
                    // is 1 + term. For example, 6 becomes 7 and 7 becomes 6.
                    denominator = field.multiply(denominator, if (term and 1 == 0) term or 1 else term and 1.inv())
                }
            }
            // Forney's formula: omega at the inverse location divided by the product. With a
            // nonzero generatorBase, the magnitude is multiplied by the inverse location once
            // more.
            val magnitude = field.multiply(omega.evaluateAt(xiInverse), field.inverse(denominator))
            errorMagnitudes[i] = magnitude
            if (field.generatorBase != 0) {
                errorMagnitudes[i] = field.multiply(magnitude, xiInverse)
            }
        }

        for (i in errorLocations.indices) {
            val last = received.size - 1
            val location = errorLocations[i]
            // A zero location has no logarithm and is rejected.
            if (location == 0) {
                throw IllegalArgumentException()
            }
            // The log of the location counts back from the last codeword. With 10 codewords, a
            // location of exp 3 corrects index 9 - 3 = 6.
            val position = last - field.logTable[location]
            // A location beyond the start of the array is rejected as bad input.
            if (position < 0) {
                throw DecodingException("Bad error location")
            }
            // XOR applies the magnitude; in this field it both adds and subtracts.
            received[position] = received[position] xor errorMagnitudes[i]
        }
    }

    // Accessors used when the delegate is an Image.Plane
    fun getBuffer(): ByteBuffer = (delegate as Image.Plane).buffer

    /**
     * Only load state 1 gives a fixed true state. Otherwise a mutable state starting at false is
     * returned, and a LoadCallback holding it and this object is registered with the loader.
     */
    fun getLoadedState(): StateValue {
        val loader = EmojiLoader.get()
        val state: StateValue
        if (loader.getLoadState() == 1) {
            state = FixedState(true)
        } else {
            val mutableState: ParcelableSnapshotMutableState =
                StateFactory.mutableStateOf(false, SnapshotPolicies.structural)
            loader.registerInitCallback(LoadCallback(mutableState, this))
            state = mutableState
        }
        return state
    }

    fun getPixelStride(): Int = (delegate as Image.Plane).pixelStride

    fun getRowStride(): Int = (delegate as Image.Plane).rowStride

    /**
     * The listener is wrapped in an ImageListenerAdapter that also holds this object. The wrapper
     * is then passed on with the same executor.
     */
    override fun u0(listener: U_2, executor: Executor) {
        val adapter = ImageListenerAdapter(7, this, listener)
        (delegate as V).u0(adapter, executor)
    }

    /**
     * Copies each field one by one, keeping the order of dto.fields.
     */
    fun mapLimits(dto: PortfolioLimitsDTO): PortfolioLimitsModel {
        val fields = dto.fields.map { field ->
            PortfolioLimitFieldModel(field.title, field.description, field.current, field.type)
        }
        return PortfolioLimitsModel(dto.name, dto.limited, dto.message, dto.limit, dto.expiresAt, fields)
    }

    companion object {
        @JvmStatic
        fun wrapImageProxy(imageProxy: DeferredCommentAction?): CoinOverviewViewModel? {
            if (imageProxy == null) {
                return null
            }
            val tagBundle = A0.b
            return CoinOverviewViewModel(
                imageProxy,
                Size(imageProxy.width, imageProxy.height),
                ImageInfoHolder(StoryTimeState(null, tagBundle, imageProxy.imageInfo.timestamp)),
            )
        }

        @JvmStatic
        fun prependBytes(bytes: ByteArray, byteList: ArrayList<Byte>): Int {
            for (i in bytes.indices.reversed()) {
                byteList.add(0, bytes[i])
            }
            return (bytes.size)
        }
    }
}
