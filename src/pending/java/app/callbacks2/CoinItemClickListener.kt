/*
 * Acts as one callback object with many roles: the integer kind picks a role and target holds that
 * role's state, which each method casts to the type it needs. The constructors fill target from an
 * argument, from a per-kind default (a multimap, a scratch buffer, a decoder helper and others) or
 * by setting up an EditText. The roles include a multimap keeping one value or a set of values per
 * key, a two-dimensional barcode decoder, nullability and mutability enhancement of member
 * signatures from annotations, chart touch handling for a coin overview screen, DeFi response
 * mapping, ID3 tag peeking, threshold logging, and assorted future, converter and loading-state
 * callbacks. A method called on an instance whose target has another type fails with a
 * ClassCastException.
 */
package app.callbacks2

import android.os.Bundle
import android.os.Looper
import android.widget.EditText

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk

import chart.ChartData
import chart.model.ChartPeriod
import chart.ChartPoint
import chart.model.ChartType
import chartview.ChartListener

import com.fentavio.peltedor.exoplayer2.common.metadata.Metadata
import com.fenmetix.crypto.base.BaseFragment
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.portfolio.defi.model.AssetModel
import com.fenmetix.crypto.portfolio.defi.model.BlockchainModel
import com.fenmetix.crypto.portfolio.defi.model.InvestmentModel
import com.fenmetix.crypto.portfolio.defi.model.PortfolioModel
import com.fenmetix.crypto.portfolio.defi.model.ProtocolModel

import data.DataStore
import data.LoadingListener
import databinding.FragmentCoinDetailsBinding
import dto.DefiProtocols
import dto.DefiResponseDTO
import icons.IconUrlBuilder
import utils.UiUtils
import viewmodel.LoadingViewModel

import java.io.EOFException
import java.lang.reflect.Type
import java.util.Optional
import java.util.concurrent.CopyOnWriteArrayList

import okhttp3.ResponseBody

/**
 * Each interface method assumes the target type of one role, so only methods that match the
 * constructor used can be called on a given instance.
 */
class CoinItemClickListener : oa.a_2, Dj.n_2, I.c_2<Any?>, F8.e_2<Any?>, LoadingListener,
    R1.i_2<List<Any?>>, ChartListener, Jn.n_2, Or.g_2<Any?, Any?>, Or.l<ResponseBody, Any?> {

    /**
     * Role selector; the single-argument constructor and the onSuccess and onFailure callbacks
     * branch on it, while most other methods rely only on the type of target.
     */
    @JvmField
    val kind: Int

    /**
     * Role state shared by every method; each method casts it to the one type it expects.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null, so the caller must assign it before any method that casts it; flag does
     * not affect the result.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Stores a caller-supplied target, used by the roles whose state comes from outside, such as a
     * view model, fragment, delegate converter or Runnable.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Creates a default target for known kinds: kind 12 builds the multimap used by put,
     * removeValue and removeAll, kind 23 the 10-byte scratch buffer read by peekId3Metadata, and
     * kind 26 the object decodeMatrix uses to error-correct blocks; any other kind falls back to a
     * quirk lookup.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
                // Capacity is (8 / 0.75 + 1) = 11.67, truncated to 11.
                target = LinkedHashMap<Any?, Any?>((8 / 0.75f + 1.0f).toInt())
            }
            5 -> {
                target = CopyOnWriteArrayList<Any?>()
            }
            12 -> {
                target = a0.A_2<Any?, Any?>()
            }
            20 -> {
                target = ij.v0_2.G(Looper.getMainLooper())
            }
            23 -> {
                target = o6.n_2(10)
            }
            26 -> {
                target = xq.h_2(Hk.a_2.l, 14)
            }
            else -> {
                target = A.b_2.a.b(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
            }
        }
    }

    /**
     * Sets kind to 24 and stores a helper in target that keeps the EditText and the watcher
     * attached to it.
     */
    constructor(editText: EditText) {
        this.kind = 24
        // Called with the EditText and a message, before any other use of the field.
        m2.e_2.g(editText, "editText cannot be null")
        val helper = S4.c_2()
        helper.a_4 = editText
        val watcher = N2.h_2(editText)
        helper.b = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked lazy setup: the shared factory in N2.a_2.b is created once under the lock
        // N2.a_2.a, and the second null check stops two threads that both passed the first one
        // from each making a factory.
        if (N2.a_2.b == null) {
            synchronized(N2.a_2.a) {
                if (N2.a_2.b == null) {
                    val factory = N2.a_2()
                    try {
                        // Looks up the class by name without initializing it; if the lookup
                        // throws, the error is swallowed, N2.a_2.c keeps its previous value and
                        // the factory is still published.
                        N2.a_2.c = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            N2.a_2::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                    }
                    N2.a_2.b = factory
                }
            }
        }
        // Every EditText set up this way gets the same shared factory instance.
        editText.setEditableFactory(N2.a_2.b)
        target = helper
    }

    private fun ignoreError(e: Throwable) {}

    /**
     * Removes one value from the multimap under key and returns whether anything was removed; a
     * missing key returns false.
     */
    fun removeValue(key: Any?, value: Any?): Boolean {
        val map = target as a0.A_2<Any?, Any?>
        val current = map.e(key) ?: return false
        // A key holding several values stores them in an a0.D_2 set; the key itself is dropped
        // only when the removal succeeded and g() on the set then reports true.
        if (current is a0.D_2<*>) {
            val set = current as a0.D_2<Any?>
            val removed = set.j(value)
            if (removed && set.g()) {
                map.g(key)
            }
            return removed
        }
        // A single stored value is removed only when it equals value.
        if (current == value) {
            map.g(key)
            return true
        }
        return false
    }

    /**
     * Removes scope from every entry of the multimap by scanning the metadata groups directly; a
     * single value is dropped only when it is the same instance as scope, and a set drops the
     * whole key once g() on it is true.
     */
    fun removeAll(scope: Any?) {
        val map = target as a0.A_2<Any?, Any?>
        val metadata = map.a
        // The scan covers groups 0 through size - 2; with fewer than two metadata words, nothing
        // is scanned.
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var group = metadata[i]
                // skip groups whose slots are all empty or deleted
                if (((group.inv() shl 7) and group and -9187201950435737472L) != -9187201950435737472L) {
                    // Gives 8 for every group before the last and 7 for the last: with i = 3 and
                    // lastIndex = 5, (-2).inv() = 1 and 1 ushr 31 = 0, so 8; with i = lastIndex,
                    // (0).inv() = -1 and -1 ushr 31 = 1, so 7.
                    val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until slotCount) {
                        // A low byte under 128 has its high bit clear and so marks a slot in use;
                        // each step shifts the next slot's byte into the low position.
                        if ((group and 0xffL) < 128L) {
                            // Slot index is group index times 8 plus position within the group,
                            // for example group 2, slot 5 gives index 21.
                            val index = (i shl 3) + j
                            val value = map.c[index]
                            val remove: Boolean
                            if (value is a0.D_2<*>) {
                                val set = value as a0.D_2<Any?>
                                set.j(scope)
                                remove = set.g()
                            } else {
                                remove = value === scope
                            }
                            if (remove) {
                                map.h(index)
                            }
                        }
                        group = group shr 8
                    }
                    // A group scanned with fewer than 8 slots is the last one, so the scan ends
                    // there.
                    if (slotCount != 8) {
                        return
                    }
                }
                if (i == lastIndex) {
                    return
                }
                i++
            }
        }
    }

    /**
     * Only clears the loading flag; the empty-state flag is left alone, unlike updateState.
     */
    override fun hideLoading() {
        (target as LoadingViewModel).loading.l(false)
    }

    /**
     * Notifies the stored callbacks with the AUTO reason only when both state.j and state.k are
     * set, then clears them, so a second call on the same display gives no callback.
     */
    override fun a() {
        val display = target as Bj.g_2
        val state = display.h
        if (state.j != null) {
            val callbacks = state.k
            if (callbacks != null) {
                (callbacks as Jj.n_2).f(zj.v_2.AUTO)
            }
        }
        val current = display.h
        Dj.f_2.a("Dismissing fiam")
        // Called with display.f after the optional notification and before j and k are cleared.
        current.c(display.f)
        current.j = null
        current.k = null
    }

    /**
     * Returns the future right away; the call is only enqueued, and the callback made from the
     * future completes it later.
     */
    override fun adapt(call: Or.e_2<Any?>): Any {
        val okHttpCall = call as Or.z_2<Any?>
        val future = Or.i_2(okHttpCall)
        okHttpCall.enqueue(Xj.c_2(future))
        return future
    }

    /**
     * Adds value under key: a new key stores the value alone, a second distinct instance promotes
     * the entry to an a0.D_2 set holding both, and adding the same instance again leaves the entry
     * unchanged.
     */
    fun put(key: Any?, value: Any?) {
        val map = target as a0.A_2<Any?, Any?>
        val index = map.d(key)
        // A negative index from d means the key is absent, and its bitwise inverse is the slot to
        // fill, for example -4 gives slot 3.
        val isNew = index < 0
        val existing = if (isNew) null else map.c[index]
        var newValue = value
        if (existing != null) {
            if (existing is a0.D_2<*>) {
                (existing as a0.D_2<Any?>).a(value)
                newValue = existing
            } else if (existing !== value) {
                val set = a0.D_2<Any?>()
                set.a(existing)
                set.a(value)
                newValue = set
            } else {
                newValue = existing
            }
        }
        if (isNew) {
            val slot = index.inv()
            map.b[slot] = key
            map.c[slot] = newValue
        } else {
            map.c[index] = newValue
        }
    }

    /**
     * Reacts only to id 2; extras must not be null in that case, and the "events" string, which
     * may be null, is passed on to the target's onNext.
     */
    override fun c(id: Int, extras: Bundle?) {
        if (id == 2) {
            val eventName = extras!!.getString("events")
            (target as lm.f_2<Any?>).onNext(eventName)
        }
    }

    /**
     * A null result from the delegate converter becomes an empty Optional instead of a null.
     */
    override fun convert(value: ResponseBody): Any? {
        return Optional.ofNullable((target as Or.l<ResponseBody, Any?>).convert(value))
    }

    /**
     * Memory-cache hits get the fixed F8.c_2.a transition; any other source reuses one F8.a_2 that
     * is created lazily in target on first use.
     */
    override fun d(dataSource: l8.a_2?, isFirstResource: Boolean): F8.d_2<Any?>? {
        val transition: Any?
        if (dataSource == l8.a_2.MEMORY_CACHE) {
            transition = F8.c_2.a
        } else {
            // The cast throws if target holds another type, so this role needs target to be null
            // or an F8.a_2 at construction.
            if (target as F8.a_2? == null) {
                target = F8.a_2()
            }
            transition = target as F8.a_2
        }
        @Suppress("UNCHECKED_CAST")
        return transition as F8.d_2<Any?>?
    }

    override fun e() {}

    /**
     * Stops loading and turns on the empty state only when DataStore.items is empty; with items
     * present, emptyState keeps its previous value.
     */
    override fun updateState() {
        val viewModel = target as LoadingViewModel
        viewModel.loading.l(false)
        if (DataStore.items.isEmpty()) {
            viewModel.emptyState.l(true)
        }
    }

    /**
     * Goes through logAt, so the message is dropped when DEBUG is below the threshold in target.
     */
    fun debug(msg: String) {
        logAt(Oq.a_2.DEBUG, msg)
    }

    /**
     * Decodes a QR-style symbol from the parser's bit matrix: it removes the data mask, marks the
     * fixed patterns, reads codewords in zig-zag order, de-interleaves them into blocks,
     * error-corrects each block, then parses the mode segments into text. Failures surface as the
     * Dk exceptions thrown below.
     */
    fun decodeMatrix(parser: A8.t_2): Gk.e_2 {
        val version = parser.I()
        val ecLevel = parser.H().a
        val formatInfo = parser.H()
        val structureVersion = parser.I()
        // The mask chosen by the format information is undone in place on the parser's matrix
        // before any codeword is read.
        val dataMask = Ok.i_2.values()[formatInfo.b]
        val bitMatrix = parser.c as Gk.b_2
        val dimension = bitMatrix.b
        dataMask.unmaskBitMatrix(bitMatrix, dimension)

        // mark the function patterns so they are skipped while reading codewords
        val size = structureVersion.a * 4
        val matrixSize = size + 17
        val functionPattern = Gk.b_2(matrixSize, matrixSize)
        // The three finder corners are 9×9 at the top left and 8×9 and 9×8 at the other two
        // corners.
        functionPattern.d(0, 0, 9, 9)
        val farEdge = size + 9
        functionPattern.d(farEdge, 0, 8, 9)
        functionPattern.d(0, farEdge, 9, 8)
        val centers = structureVersion.b
        val centerCount = centers.size
        for (x in 0 until centerCount) {
            val top = centers[x] - 2
            for (y in 0 until centerCount) {
                // Skips the three alignment positions (first, first), (first, last) and (last,
                // first), which overlap the finder corners; each other center pair gets a 5×5
                // block starting two modules before it.
                if ((x != 0 || y != 0 && y != centerCount - 1) && (x != centerCount - 1 || y != 0)) {
                    functionPattern.d(centers[y] - 2, top, 5, 5)
                }
            }
        }
        // Row and column 6 hold timing patterns between the finders.
        functionPattern.d(6, 9, 1, size)
        functionPattern.d(9, 6, size, 1)
        // Symbols above version 6 also reserve two 3×6 version-information blocks.
        if (structureVersion.a > 6) {
            val start = size + 6
            functionPattern.d(start, 0, 3, 6)
            functionPattern.d(0, start, 6, 3)
        }

        // read the codewords in zig-zag column pairs
        val totalCodewords = structureVersion.d
        val codewords = ByteArray(totalCodewords)
        var codewordCount = 0
        var bitsRead = 0
        var currentByte = 0
        var readingUp = true
        var column = dimension - 1
        // Columns are read in pairs from the right edge leftward; column 6 is skipped because it
        // is all timing pattern, and the vertical direction flips after each pair.
        while (column > 0) {
            if (column == 6) {
                column--
            }
            for (count in 0 until dimension) {
                val row = if (readingUp) dimension - 1 - count else count
                for (offset in 0 until 2) {
                    val x = column - offset
                    if (!functionPattern.b(x, row)) {
                        // Bits are packed most significant first; every 8 unmasked modules form
                        // one codeword.
                        bitsRead++
                        currentByte = currentByte shl 1
                        if (bitMatrix.b(x, row)) {
                            currentByte = currentByte or 1
                        }
                        if (bitsRead == 8) {
                            codewords[codewordCount] = currentByte.toByte()
                            codewordCount++
                            bitsRead = 0
                            currentByte = 0
                        }
                    }
                }
            }
            readingUp = !readingUp
            column -= 2
        }
        // A bit count that does not fill exactly the expected number of codewords means the symbol
        // is malformed.
        if (codewordCount != totalCodewords) {
            throw Dk.d_2.a()
        }
        // Both values come from parser.I(); they must report the same total codeword count.
        if (totalCodewords != version.d) {
            throw IllegalArgumentException()
        }

        // split the codewords into data blocks
        val ecBlocks = version.c[ecLevel.ordinal]
        // Each group gives a block count b and a data count c; every block holds c data bytes plus
        // the shared error-correction count.
        val blockGroups = ecBlocks.c as Array<C0.G0_2>
        var totalBlocks = 0
        for (group in blockGroups) {
            totalBlocks += group.b
        }
        val dataBlocks = arrayOfNulls<Mk.a_2>(totalBlocks)
        var blockCount = 0
        val ecPerBlock = ecBlocks.b
        for (group in blockGroups) {
            for (n in 0 until group.b) {
                val dataCount = group.c
                dataBlocks[blockCount] = Mk.a_2(dataCount, ByteArray(ecPerBlock + dataCount))
                blockCount++
            }
        }
        // Short blocks come first; the scan from the end finds where the longer blocks begin.
        // Example: block sizes 37, 37, 38, 38 give a short size of 37 and longStart 2.
        val shortBlockSize = dataBlocks[0]!!.b.size
        var longStart = totalBlocks - 1
        while (longStart >= 0 && dataBlocks[longStart]!!.b.size != shortBlockSize) {
            longStart--
        }
        longStart++
        val shortDataSize = shortBlockSize - ecPerBlock
        var offset = 0
        // Codewords are interleaved, so round i gives byte i to each block in turn.
        for (i in 0 until shortDataSize) {
            for (j in 0 until blockCount) {
                dataBlocks[j]!!.b[i] = codewords[offset]
                offset++
            }
        }
        // Only the longer blocks get the extra data byte at position shortDataSize.
        for (j in longStart until blockCount) {
            dataBlocks[j]!!.b[shortDataSize] = codewords[offset]
            offset++
        }
        val longBlockSize = dataBlocks[0]!!.b.size
        // Error-correction bytes go at the same index in short blocks and one index later in long
        // blocks, which accounts for the long block's extra data byte.
        for (i in shortDataSize until longBlockSize) {
            for (j in 0 until blockCount) {
                val target = if (j < longStart) i else i + 1
                dataBlocks[j]!!.b[target] = codewords[offset]
                offset++
            }
        }

        // error-correct each block and collect the data bytes
        var totalData = 0
        for (i in 0 until totalBlocks) {
            totalData += dataBlocks[i]!!.a
        }
        val resultBytes = ByteArray(totalData)
        var resultOffset = 0
        for (i in 0 until totalBlocks) {
            val block = dataBlocks[i]!!
            val blockBytes = block.b
            val dataCount = block.a
            val length = blockBytes.size
            // Bytes are widened to 0..255 for the correction routine, which fixes the array in
            // place given the number of error-correction symbols.
            val ints = IntArray(length)
            for (k in 0 until length) {
                ints[k] = blockBytes[k].toInt() and 0xff
            }
            try {
                (target as xq.h_2).p(ints, blockBytes.size - dataCount)
            } catch (e: Hk.c_2) {
                // A correction failure becomes a Dk.b_2 error; a new instance is thrown when
                // Dk.h_2.a is set, otherwise the shared Dk.b_2.c.
                throw if (Dk.h_2.a) Dk.b_2() else Dk.b_2.c
            }
            for (k in 0 until dataCount) {
                blockBytes[k] = ints[k].toByte()
            }
            for (k in 0 until dataCount) {
                resultBytes[resultOffset] = blockBytes[k]
                resultOffset++
            }
        }

        // parse the bit stream segment by segment
        val bits = Gk.c_2(resultBytes)
        val result = StringBuilder(50)
        val byteSegments = ArrayList<ByteArray>(1)
        var fc1InEffect = false
        var hasFnc1First = false
        var hasFnc1Second = false
        var symbolSequence = -1
        var parityData = -1
        var characterSet: Gk.d_2? = null
        try {
            var mode: Ok.n_2
            do {
                mode = if (bits.a() < 4) {
                    Ok.n_2.TERMINATOR
                } else {
                    Ok.n_2.forBits(bits.b(4))
                }
                when (mode) {
                    Ok.n_2.TERMINATOR -> {}
                    Ok.n_2.FNC1_FIRST_POSITION -> {
                        fc1InEffect = true
                        hasFnc1First = true
                    }
                    Ok.n_2.FNC1_SECOND_POSITION -> {
                        fc1InEffect = true
                        hasFnc1Second = true
                    }
                    Ok.n_2.STRUCTURED_APPEND -> {
                        // Structured append needs 16 more bits: 8 for the sequence and 8 for the
                        // parity.
                        if (bits.a() < 16) {
                            throw Dk.d_2.a()
                        }
                        symbolSequence = bits.b(8)
                        parityData = bits.b(8)
                    }
                    Ok.n_2.ECI -> {
                        val first = bits.b(8)
                        val value: Int
                        // The ECI designator takes 1, 2 or 3 bytes according to its leading bits;
                        // for example a first byte 0x81 matches 10xxxxxx and gives (0x01 shl 8) or
                        // the next byte.
                        if ((first and 0x80) == 0) {
                            value = first and 0x7f
                        } else if ((first and 0xc0) == 128) {
                            value = bits.b(8) or ((first and 0x3f) shl 8)
                        } else {
                            if ((first and 0xe0) != 192) {
                                throw Dk.d_2.a()
                            }
                            value = ((first and 0x1f) shl 16) or bits.b(16)
                        }
                        characterSet = Gk.d_2.getCharacterSetECIByValue(value)
                        // An unknown character-set value stops decoding with the format error.
                        if (characterSet == null) {
                            throw Dk.d_2.a()
                        }
                    }
                    Ok.n_2.HANZI -> {
                        val subset = bits.b(4)
                        val count = bits.b(mode.getCharacterCountBits(version))
                        // Only subset 1 is decoded; other subsets still read their count bits but
                        // add no text.
                        if (subset == 1) {
                            Ok.k_2.c(bits, result, count)
                        }
                    }
                    else -> {
                        var count = bits.b(mode.getCharacterCountBits(version))
                        when (mode) {
                            Ok.n_2.NUMERIC -> Ok.k_2.d(bits, result, count)
                            Ok.n_2.ALPHANUMERIC -> Ok.k_2.a(bits, result, count, fc1InEffect)
                            Ok.n_2.BYTE -> Ok.k_2.b(bits, result, count, characterSet, byteSegments)
                            Ok.n_2.KANJI -> {
                                // Each character uses 13 bits, so a count that needs more bits
                                // than remain is rejected before any read.
                                if (count * 13 > bits.a()) {
                                    throw Dk.d_2.a()
                                }
                                val buffer = ByteArray(count * 2)
                                var position = 0
                                while (count > 0) {
                                    val twoBytes = bits.b(13)
                                    // Example: 13-bit value 200 gives 200 / 192 = 1 and 200 % 192
                                    // = 8, so assembled = 0x108 = 264; since 264 < 7936, adding
                                    // 33088 gives 33352 = 0x8248, stored as bytes 0x82 and 0x48.
                                    val assembled = ((twoBytes / 192) shl 8) or (twoBytes % 192)
                                    val shifted = assembled + (if (assembled < 7936) 33088 else 49472)
                                    buffer[position] = (shifted shr 8).toByte()
                                    buffer[position + 1] = shifted.toByte()
                                    position += 2
                                    count--
                                }
                                result.append(String(buffer, Gk.k_2.b))
                            }
                            else -> throw Dk.d_2.a()
                        }
                    }
                }
            } while (mode != Ok.n_2.TERMINATOR)
        } catch (e: IllegalArgumentException) {
            // Any IllegalArgumentException raised while parsing becomes the format error.
            throw Dk.d_2.a()
        }
        // The modifier is 1, 3 or 5 for no FNC1, first-position FNC1 or second-position FNC1, each
        // raised by 1 when an ECI character set was seen.
        val symbologyModifier = if (characterSet != null) {
            if (hasFnc1First) 4 else if (hasFnc1Second) 6 else 2
        } else {
            if (hasFnc1First) 3 else if (hasFnc1Second) 5 else 1
        }
        // byteSegments is passed as null when no byte segment was recorded.
        return Gk.e_2(
            resultBytes,
            result.toString(),
            if (byteSegments.isEmpty()) null else byteSegments,
            ecLevel.toString(),
            symbolSequence,
            parityData,
            symbologyModifier
        )
    }

    /**
     * Fills the header in target: "version" is stored only when the value is an IntArray, and
     * "multifileClassName" becomes null for a non-string value; other names are ignored. name must
     * not be null.
     */
    override fun i(name: Qn.g_2?, value: Any?) {
        val key = name!!.b()
        val isVersion = "version" == key
        val header = target as Kn.g_2
        if (isVersion) {
            if (value is IntArray) {
                header.a = value
            }
        } else if ("multifileClassName" == key) {
            header.b = value as? String
        }
    }

    override fun j(name: Qn.g_2?, value: Vn.f_2?) {}

    override fun k(name: Qn.g_2?, enumClassId: Qn.b_2?, enumEntryName: Qn.g_2?) {}

    fun enhanceSignature(
        member: Cn.a_2,
        annotated: sn.a_2?,
        isCovariant: Boolean,
        context: A1.t_2,
        applicability: An.a_2,
        enhancementInfo: In.r_2?,
        ignoreNullability: Boolean,
        selector: (Any?) -> Any?
    ): io.w_2? {
        // Qualifiers come from the annotated element, its covariance, context and applicability;
        // the member's type and those of its overridden members come from the same selector.
        val qualifiers = In.p_2(annotated, isCovariant, context, applicability, false)
        val type = selector(member) as io.w_2
        val overridden = member.m()
        val fromOverridden = overridden.map { selector(it) as io.w_2 }
        return buildEnhancedType(qualifiers, type, fromOverridden, enhancementInfo, ignoreNullability)
    }

    /**
     * Returns a Kn.f_2 bound to this object with 0 for "data" and "filePartClassNames" and with 1
     * for "strings"; other names get null.
     */
    override fun n(name: Qn.g_2?): Jn.o_2? {
        val key = name!!.b()
        if ("data" != key && "filePartClassNames" != key) {
            if ("strings" == key) {
                return Kn.f_2(this, 1)
            }
            return null
        }
        return Kn.f_2(this, 0)
    }

    /**
     * Restores the idle chart state: the date label is hidden, chart info and price change are
     * shown again, and parent ViewPager swiping is re-enabled after onChartData turned it off.
     */
    override fun setupChart() {
        val fragment = target as CoinOverviewFragment
        val labelChartDate = fragment.binding.labelChartDate
        UiUtils.hide(labelChartDate)
        val chartData = fragment.viewModel.chartData.d() as ChartData?
        if (chartData != null) {
            val price = fragment.viewModel.getCurrentPrice()
            val oneDay = ChartPeriod.ONE_DAY
            // The last flag is false only for the one-day period.
            fragment.showChartInfo(chartData, price, chartData.period != oneDay)
        }
        fragment.showPriceChange(fragment.viewModel.getPriceChange())
        val parent: BaseFragment? = fragment.findParentFragment()
        if (parent != null) {
            val parentBinding = parent.binding!!
            (parentBinding as FragmentCoinDetailsBinding).viewPager.setUserInputEnabled(true)
        }
    }

    /**
     * Only kind 7 reacts to failure, by closing its target; every other kind ignores it.
     */
    override fun onFailure(t: Throwable?) {
        when (kind) {
            7 -> (target as E.Y_2).close()
            else -> {}
        }
    }

    /**
     * Kind 7 ignores success; every other kind must hold a Runnable in target, which runs on
     * success.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            7 -> {}
            else -> (target as Runnable).run()
        }
    }

    /**
     * Builds enhanced qualifiers for each type component, merging the component's own annotations,
     * defaults, bounds and type parameter with the overridden declarations' types, and then
     * rebuilds the type from them. The result is the .c of In.d_2.b, which may be null.
     */
    fun buildEnhancedType(
        qualifiers: In.p_2,
        type: io.w_2,
        overriddenTypes: List<lo.d_2>,
        enhancementInfo: In.r_2?,
        ignoreNullability: Boolean
    ): io.w_2? {
        val typeComponents = qualifiers.j(type)
        val overriddenComponents = overriddenTypes.map { qualifiers.j(it) }
        val context = qualifiers.d as A1.t_2
        val isCovariant = qualifiers.a
        // a covariant override that is not a subtype only enhances its head
        val count = if (isCovariant && overriddenTypes.any {
                !((context.b as Dn.a_2).u as jo.l).a(type, it as io.w_2)
            }) {
            1
        } else {
            typeComponents.size
        }
        // Components past count keep a null entry in computed.
        val computed = arrayOfNulls<In.e_2>(count)
        for (index in 0 until count) {
            val component = typeComponents[index] as In.a_2
            val componentType = component.a
            val typeSystem = jo.m_2.a
            val owner = qualifiers.c as sn.a_2?
            val typeParameter = component.c
            // Works out qualifiers from this declaration alone; a component with no type whose
            // type parameter has IN variance gets the In.e_2.e qualifiers at once.
            val own: In.e_2 = run own@{
                if (componentType == null) {
                    val variance = if (typeParameter != null) {
                        com.google.android.play.core.appupdate.b_2.f(typeParameter.F())
                    } else {
                        null
                    }
                    if (variance == lo.i_2.IN) {
                        return@own In.e_2.e
                    }
                }
                val withoutTypeParameter = typeParameter == null
                var defaultAnnotations: Iterable<Any?> = emptyList()
                val typeArgument = component.a
                var annotations: Iterable<Any?> = if (typeArgument != null) {
                    (typeArgument as io.w_2).annotations
                } else {
                    defaultAnnotations
                }
                val boundParameter = if (typeArgument != null) {
                    val bound = typeSystem.S(typeArgument)
                    if (bound != null) pg.i_2.C(bound) else null
                } else {
                    null
                }
                val applicability = qualifiers.e as An.a_2
                val isBounds = applicability == An.a_2.TYPE_PARAMETER_BOUNDS
                // Components without a type parameter also take the owner's annotations ahead of
                // their own.
                if (withoutTypeParameter) {
                    if (owner != null) {
                        val ownerAnnotations = owner.annotations
                        if (ownerAnnotations != null) {
                            defaultAnnotations = ownerAnnotations
                        }
                    }
                    annotations = defaultAnnotations + annotations
                }
                var mutability: In.f_2? = null
                // READ_ONLY and MUTABLE annotations on the same component cancel out to no
                // mutability.
                for (annotation in annotations) {
                    val fqName = An.c_2.d(annotation)
                    val found = when {
                        An.B_2.o.contains(fqName) -> In.f_2.READ_ONLY
                        An.B_2.p.contains(fqName) -> In.f_2.MUTABLE
                        else -> continue
                    }
                    if (mutability == null || mutability == found) {
                        mutability = found
                    } else {
                        mutability = null
                        break
                    }
                }
                val resolver = (context.b as Dn.a_2).q
                val isApplicable = C0.A0(18, qualifiers, component)
                var nullability: In.i_2? = null
                // Conflicting nullability annotations resolve as follows: a non-warning one
                // replaces a warning one, a warning one never replaces a non-warning one, and two
                // of the same kind that differ give no nullability.
                for (annotation in annotations) {
                    var found = resolver.g(annotation, isApplicable.invoke(annotation) as Boolean)
                    if (found == null) {
                        // An annotation with no direct meaning can carry a nested qualifier; it
                        // counts unless its report level, or the resolver's default level, says
                        // ignore, and it is flagged as a warning when that level is a warning.
                        val nested = resolver.i(annotation)
                        found = if (nested != null) {
                            var reportLevel = resolver.h(annotation)
                            if (reportLevel == null) {
                                reportLevel = resolver.a.a.a
                            }
                            if (!reportLevel.isIgnore) {
                                val nestedQualifier = resolver.g(nested, isApplicable.invoke(nested) as Boolean)
                                if (nestedQualifier != null) {
                                    In.i_2.a(nestedQualifier, null, reportLevel.isWarning, 1)
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                    if (nullability != null) {
                        if (found == null || found == nullability) {
                            continue
                        }
                        val currentWarning = nullability.b
                        val foundWarning = found.b
                        if (foundWarning && !currentWarning) {
                            continue
                        }
                        if (foundWarning || !currentWarning) {
                            nullability = null
                            break
                        }
                    }
                    nullability = found
                }
                // An explicit annotation decides the result; definitely-not-null also needs
                // NOT_NULL and a bound parameter.
                if (nullability != null) {
                    val value = nullability.a
                    val definitelyNotNull = value == In.h_2.NOT_NULL && boundParameter != null
                    return@own In.e_2(value, mutability, definitelyNotNull, nullability.b)
                }
                // Components with a type parameter, outside bounds, use TYPE_USE defaults.
                val defaultApplicability = if (!withoutTypeParameter && !isBounds) An.a_2.TYPE_USE else applicability
                val defaults = component.b
                val defaultQualifiers = if (defaults != null) {
                    defaults.a.get(defaultApplicability) as An.o_2?
                } else {
                    null
                }
                val boundQualifiers = if (boundParameter != null) In.p_2.e(boundParameter) else null
                // A bound parameter's qualifiers are forced to NOT_NULL and take precedence over
                // defaults.
                var result: In.i_2? = if (boundQualifiers != null) {
                    In.i_2.a(boundQualifiers, In.h_2.NOT_NULL, false, 2)
                } else if (defaultQualifiers != null) {
                    defaultQualifiers.a
                } else {
                    null
                }
                val definitelyNotNull = (boundQualifiers?.a) == In.h_2.NOT_NULL ||
                    boundParameter != null && defaultQualifiers != null && defaultQualifiers.c
                var parameterQualifiers = if (typeParameter != null) In.p_2.e(typeParameter) else null
                // A NULLABLE type-parameter qualifier is turned into FORCE_FLEXIBILITY before
                // merging.
                if (parameterQualifiers != null && parameterQualifiers.a == In.h_2.NULLABLE) {
                    parameterQualifiers = In.i_2.a(parameterQualifiers, In.h_2.FORCE_FLEXIBILITY, false, 2)
                }
                // The type-parameter qualifier wins when there is no result yet, when it is
                // non-warning and the result is a warning, or when both share warning status and
                // it compares higher; a warning one never replaces a non-warning result.
                if (parameterQualifiers != null) {
                    if (result != null) {
                        val resultWarning = result.b
                        val parameterWarning = parameterQualifiers.b
                        if (!parameterWarning || resultWarning) {
                            if (parameterWarning || !resultWarning) {
                                val parameterValue = parameterQualifiers.a
                                val resultValue = result.a
                                if (parameterValue.compareTo(resultValue) >= 0 &&
                                    parameterValue.compareTo(resultValue) > 0
                                ) {
                                    result = parameterQualifiers
                                }
                            } else {
                                result = parameterQualifiers
                            }
                        }
                    } else {
                        result = parameterQualifiers
                    }
                }
                In.e_2(result?.a, mutability, definitelyNotNull, result != null && result.b)
            }
            val overriddenQualifiers = ArrayList<In.e_2>()
            // Reads the same component index from each overridden type; a missing index or missing
            // type adds nothing.
            for (components in overriddenComponents) {
                val overriddenComponent = components.getOrNull(index) as In.a_2?
                val overriddenType = overriddenComponent?.a
                val fromOverride = if (overriddenType != null) {
                    val ownNullability = In.p_2.g(overriddenType)
                    // Falls back to the flexible form's nullability and marks the value as a
                    // warning when it came from there.
                    val nullabilityValue = if (ownNullability == null) {
                        val flexible = io.c_2.f(overriddenType as io.w_2)
                        if (flexible != null) In.p_2.g(flexible) else null
                    } else {
                        ownNullability
                    }
                    val readOnlyName = In.p_2.f(typeSystem.T(overriddenType))
                    val mutabilityValue = if (qn.d_2.k.containsKey(readOnlyName)) {
                        In.f_2.READ_ONLY
                    } else {
                        val mutableName = In.p_2.f(typeSystem.v(overriddenType))
                        if (qn.d_2.j.containsKey(mutableName)) In.f_2.MUTABLE else null
                    }
                    val definitelyNotNull = typeSystem.g(overriddenType) ||
                        (overriddenType as io.w_2).y0() is In.g_2
                    In.e_2(nullabilityValue, mutabilityValue, definitelyNotNull, nullabilityValue != ownNullability)
                } else {
                    null
                }
                if (fromOverride != null) {
                    overriddenQualifiers.add(fromOverride)
                }
            }
            val isCovariantHead = index == 0 && isCovariant
            val isVarargHead = index == 0 && owner is un.S_2 && owner.k != null
            // Warning qualifiers from overrides and from this declaration are left out of the
            // first selection.
            val nullabilities = overriddenQualifiers.mapNotNull { if (it.d) null else it.a }.toSet()
            val ownNullability = own.a
            val ownValue = if (own.d) null else ownNullability
            var selected: In.h_2? = In.h_2.FORCE_FLEXIBILITY
            // A FORCE_FLEXIBILITY own value is kept without consulting overrides.
            if (ownValue != selected) {
                selected = com.google.android.play.core.appupdate.b_2.P(
                    nullabilities, In.h_2.NOT_NULL, In.h_2.NULLABLE, ownValue, isCovariantHead
                ) as In.h_2?
            }
            val resultNullability: In.h_2?
            if (selected == null) {
                val allNullabilities = overriddenQualifiers.mapNotNull { it.a }.toSet()
                var fallback: In.h_2? = In.h_2.FORCE_FLEXIBILITY
                if (ownNullability != fallback) {
                    fallback = com.google.android.play.core.appupdate.b_2.P(
                        allNullabilities, In.h_2.NOT_NULL, In.h_2.NULLABLE, ownNullability, isCovariantHead
                    ) as In.h_2?
                }
                resultNullability = fallback
            } else {
                resultNullability = selected
            }
            val mutabilities = overriddenQualifiers.mapNotNull { it.b }
            val resultMutability = com.google.android.play.core.appupdate.b_2.P(
                mutabilities.toSet(), In.f_2.MUTABLE, In.f_2.READ_ONLY, own.b, isCovariantHead
            ) as In.f_2?
            val finalNullability = if (resultNullability != null && !ignoreNullability &&
                (!isVarargHead || resultNullability != In.h_2.NULLABLE)
            ) {
                resultNullability
            } else {
                null
            }
            val definitelyNotNull = finalNullability == In.h_2.NOT_NULL &&
                (own.c || overriddenQualifiers.any { it.c })
            // Flagged as a warning when the result came only from the retry that included warning
            // values.
            val isWarning = finalNullability != null && selected != resultNullability
            computed[index] = In.e_2(finalNullability, resultMutability, definitelyNotNull, isWarning)
        }
        // The computed array is passed into In.d_2.b, which rebuilds the type starting at index 0.
        val computeQualifiers = C0.A0(17, enhancementInfo, computed)
        return In.d_2.b(type.y0(), computeQualifiers, 0, qualifiers.b).c as io.w_2?
    }

    /**
     * Shows the touched point's price while scrubbing and disables parent ViewPager swiping so the
     * drag stays on the chart; setupChart turns swiping back on.
     */
    override fun onChartData(value: Any?) {
        val fragment = target as CoinOverviewFragment
        UiUtils.vibrate(fragment, 1L)
        val point = value as ChartPoint
        val line = ChartType.LINE
        val type = point.type
        var price = 0.0
        val values = point.values
        // Line charts compute the price from the point's values in the current currency, staying
        // 0.0 when values is null, and show the point's date.
        if (type == line) {
            val viewModel = fragment.viewModel
            if (values != null) {
                price = viewModel.priceCalculator.calculatePrice(viewModel.getCurrency(), values)
            }
            fragment.binding.labelChartPrice.setText(fragment.viewModel.formatPrice(price))
            fragment.binding.labelChartDate.setText(point.date)
            UiUtils.show(fragment.binding.labelChartDate)
            val chartData = fragment.viewModel.chartData.d() as ChartData?
            if (chartData != null) {
                fragment.showChartInfo(chartData, price, true)
            }
        } else {
            // Other chart types take the "close" entry, or 0.0 when it is missing, and hide the
            // date; values must not be null here.
            val close = values!!["close"]
            if (close != null) {
                price = close
            }
            fragment.binding.labelChartPrice.setText(fragment.viewModel.formatPrice(price))
            UiUtils.hide(fragment.binding.labelChartDate)
            val chartData = fragment.viewModel.chartData.d() as ChartData?
            if (chartData != null) {
                fragment.showChartInfo(chartData, price, true)
            }
        }
        val parent: BaseFragment? = fragment.findParentFragment()
        if (parent != null) {
            val parentBinding = parent.binding!!
            (parentBinding as FragmentCoinDetailsBinding).viewPager.setUserInputEnabled(false)
        }
    }

    /**
     * Returns a list of the same size as members, in the same order; each callable is either kept
     * as it is or replaced by the copy that U returns with enhanced receiver, parameter and return
     * types.
     */
    fun enhanceMembers(context: A1.t_2, members: Collection<*>): ArrayList<rn.b_2> {
        val list = ArrayList<rn.b_2>(members.size)
        for (item in members) {
            // Every item must be an rn.d_2, otherwise the cast throws.
            var member: rn.b_2 = item as rn.d_2
            if (member is Cn.a_2) {
                val callable: Cn.a_2 = member
                // A fake override with exactly one overridden member is kept without enhancement.
                if (callable.d() != rn.c_2.FAKE_OVERRIDE || callable.a().m().size != 1) {
                    member = run enhance@{
                        val container = J4.U_2.l(callable)
                        val annotations: sn.h_2
                        if (container == null) {
                            annotations = (callable as A5.g_2).annotations
                        } else {
                            val javaClass = container as? En.j_2
                            val extra = if (javaClass != null) javaClass.l_2.value as List<*>? else null
                            // Extra annotations listed on the container are resolved in this
                            // context and appended to the member's own annotations.
                            if (extra != null && !extra.isEmpty()) {
                                val extraAnnotations = extra.map { En.f_2(context, it as xn.d_2, true) }
                                val combined = (callable as A5.g_2).annotations.plus(extraAnnotations)
                                annotations = if (combined.isEmpty()) sn.g_2.a else sn.i_2(combined, 0)
                            } else {
                                annotations = (callable as A5.g_2).annotations
                            }
                        }
                        val memberContext = rg.e_2.h(context, annotations)
                        val property = if (callable is Cn.h_2) callable.y else null
                        // A property's own annotations are used unless its f flag is set;
                        // otherwise the callable's annotations apply.
                        val annotationOwner: rn.b_2 = if (property != null && !property.f) property else callable
                        // Only callables with an extension receiver get a receiver type to
                        // enhance.
                        var receiverType: io.w_2? = if (callable.X() != null) {
                            val extensionOwner = annotationOwner as? rn.u_2
                            val receiverParameter = if (extensionOwner != null) {
                                extensionOwner.f0(Cn.g_2.H) as un.S_2?
                            } else {
                                null
                            }
                            enhanceSignature(
                                callable, receiverParameter, false,
                                if (receiverParameter != null) {
                                    rg.e_2.h(memberContext, (receiverParameter as A5.g_2).annotations)
                                } else {
                                    memberContext
                                },
                                An.a_2.VALUE_PARAMETER, null, false, In.m_2.c
                            )
                        } else {
                            null
                        }
                        val method = callable as? Cn.g_2
                        // Looks up a predefined enhancement by the method's signature in its
                        // owning class.
                        val predefined: In.l? = if (method != null) {
                            val owner = method.l_3() as rn.f_2
                            val signature = E4.a_2.O(owner, G.f_2.m(method, 3))
                            if (signature != null) In.k_2.d.get(signature) as In.l? else null
                        } else {
                            null
                        }
                        if (predefined != null) {
                            predefined.b.size
                            callable.N().size
                        }
                        // Parameter nullability is ignored only when the global setting is STRICT
                        // and the f0 check with Cn.g_2.I on the callable is true.
                        val strict = if (An.u_2.a.invoke(An.s_2.a) == An.F_2.STRICT) {
                            callable is rn.u_2 && callable.f0(Cn.g_2.I) == true
                        } else {
                            false
                        }
                        val parameterTypes = annotationOwner.N().map {
                            val parameter = it as un.S_2?
                            val info = predefined?.b?.getOrNull(parameter!!.g) as In.r_2?
                            val selector = An.d_2(parameter, 26)
                            enhanceSignature(
                                callable, parameter, false,
                                if (parameter != null) {
                                    rg.e_2.h(memberContext, (parameter as A5.g_2).annotations)
                                } else {
                                    memberContext
                                },
                                An.a_2.VALUE_PARAMETER, info, strict, selector
                            )
                        }
                        val valueOwner = callable as? rn.N_2
                        // Members for which a.a_2.W holds use FIELD applicability for their return
                        // type; all others use METHOD_RETURN_TYPE.
                        val returnApplicability = if (valueOwner != null && a.a_2.W(valueOwner)) {
                            An.a_2.FIELD
                        } else {
                            An.a_2.METHOD_RETURN_TYPE
                        }
                        var returnType = enhanceSignature(
                            callable, annotationOwner, true, memberContext, returnApplicability,
                            predefined?.a, false, In.m_2.d
                        )
                        val declaredReturnType = callable.returnType!!
                        val predicate = In.m_2.b
                        // User data is attached when the return type, the receiver type or any
                        // parameter type passes the In.m_2.b predicate.
                        val needsUserData = if (!io.c0_2.c(declaredReturnType, predicate, null)) {
                            val receiver = callable.X()
                            val receiverDeclaredType = receiver?.type
                            val receiverMatches = if (receiverDeclaredType != null) {
                                io.c0_2.c(receiverDeclaredType, predicate, null)
                            } else {
                                false
                            }
                            if (!receiverMatches) {
                                callable.N().any { io.c0_2.c((it as un.T_2).type, predicate, null) }
                            } else {
                                true
                            }
                        } else {
                            true
                        }
                        val userData = if (needsUserData) Mm.m_2(Wn.b_2.a, An.i_2()) else null
                        // Nothing enhanced and no user data needed means the original callable is
                        // returned unchanged.
                        if (receiverType == null && returnType == null) {
                            val hasEnhancedParameter = parameterTypes.any { it != null }
                            if (!hasEnhancedParameter && userData == null) {
                                return@enhance callable
                            }
                        }
                        if (receiverType == null) {
                            receiverType = callable.X()?.type
                        }
                        // Parameters that were not enhanced keep their declared types.
                        val enhancedParameterTypes = parameterTypes.mapIndexed { index, enhanced ->
                            enhanced ?: (callable.N()[index] as un.T_2).type
                        }
                        if (returnType == null) {
                            returnType = callable.returnType!!
                        }
                        callable.U(receiverType, enhancedParameterTypes, returnType, userData)
                    }
                }
            }
            list.add(member)
        }
        return list
    }

    /**
     * Target must be the Type set through the target constructor.
     */
    override fun responseType(): Type {
        return target as Type
    }

    override fun s(name: Qn.g_2?, classId: Qn.b_2?): Jn.n_2? {
        return null
    }

    /**
     * Saves the completer into the target future, which must not already hold one, then returns a
     * descriptive label.
     */
    override fun t(completer: R1.h_2<List<Any?>>?): Any? {
        val future = target as I.m_2<Any?>
        m2.e_2.h("The result can only set once!", future.f == null)
        future.f = completer
        return "ListFuture[" + this + "]"
    }

    /**
     * Target holds the threshold level; a level is loggable when the threshold is at or below it
     * in enum order, for example a DEBUG threshold lets DEBUG through.
     */
    fun isLoggable(level: Oq.a_2): Boolean {
        return (target as Oq.a_2).compareTo(level) <= 0
    }

    /**
     * Passes allowed messages on to the companion log.
     */
    fun logAt(level: Oq.a_2, msg: String) {
        if (isLoggable(level)) {
            log(level, msg)
        }
    }

    /**
     * Converts the response to models, taking the "USD" entry of each value map and using 0.0 when
     * it is missing. Example: a protocol whose value map has no "USD" entry gets value 0.0.
     */
    fun mapProtocols(response: DefiResponseDTO): DefiProtocols {
        val totalUsd = response.total["USD"]
        val total = totalUsd ?: 0.0
        val protocols = response.protocols.map { protocolDTO ->
            val id = protocolDTO.id
            val name = protocolDTO.name
            val logo = protocolDTO.logo
            val value = protocolDTO.value["USD"] ?: 0.0
            val blockchainDTO = protocolDTO.blockchain
            val blockchainName = blockchainDTO?.name
            val blockchainIcon = blockchainDTO?.icon
            // A blockchain model is built even when the DTO has none, with null name and icon.
            val blockchain = BlockchainModel(blockchainName, blockchainIcon)
            val investments = protocolDTO.investments.map { investmentDTO ->
                val protocolId = protocolDTO.id
                val investmentId = investmentDTO.id
                val investmentName = investmentDTO.name
                val investmentValue = investmentDTO.value["USD"] ?: 0.0
                val type = investmentDTO.type
                val investmentLogo = investmentDTO.logo
                var description = investmentDTO.description
                // A missing description becomes an empty string.
                if (description == null) {
                    description = ""
                }
                val status = investmentDTO.status
                val share = investmentDTO.share
                val detail = investmentDTO.detail
                val assets = investmentDTO.assets.map { assetDTO ->
                    val assetInvestmentId = investmentDTO.id
                    val assetId = assetDTO.id
                    val symbol = assetDTO.symbol
                    val isDebt = assetDTO.isDebt
                    val amount = assetDTO.amount
                    val assetName = assetDTO.name
                    val assetLogo = assetDTO.logo
                    val price = assetDTO.price["USD"] ?: 0.0
                    AssetModel(assetInvestmentId, assetId, symbol, isDebt, amount, assetName, assetLogo, price)
                }
                val category = investmentDTO.category
                val profit = investmentDTO.profit
                val profitPercent = investmentDTO.profitPercent
                val address = investmentDTO.address
                InvestmentModel(
                    protocolId, investmentId, investmentName, investmentValue, type, investmentLogo,
                    category, description, status, share, detail, assets, profit, profitPercent, address
                )
            }
            val portfolioDTO = protocolDTO.portfolio
            val portfolio = if (portfolioDTO != null) {
                val portfolioId = portfolioDTO.id
                val address = portfolioDTO.address
                // A portfolio with an address shows the formatted address as its name; otherwise
                // it keeps the DTO name.
                val portfolioName = if (address != null) UiUtils.formatAddress(address, null) else portfolioDTO.name
                val portfolioAddress = portfolioDTO.address
                var icon = portfolioDTO.icon
                if (icon == null) {
                    // A missing icon is built from the network and address.
                    icon = IconUrlBuilder.build(portfolioDTO.network, null, portfolioDTO.address)
                }
                PortfolioModel(portfolioId, portfolioName, portfolioAddress, icon)
            } else {
                null
            }
            val url = protocolDTO.url
            ProtocolModel(id, name, logo, value, blockchain, investments, portfolio, url)
        }
        return DefiProtocols(total, protocols)
    }

    /**
     * Stores the source and builds the holder around it, a new km.c_2 and the handler from
     * owner.a, before calling f() on owner.a, so the holder is in place when f runs.
     */
    fun bind(source: S4.n_2?) {
        val owner = target as J2.a_2
        owner.c = source
        val current = owner.c as S4.n_2?
        val created = km.c_2()
        val handler = (owner.a as J2.f_2).h
        val holder = S4.v_2()
        holder.a = created
        holder.b = current
        holder.c = handler
        owner.b = holder
        (owner.a as J2.f_2).f()
    }

    /**
     * Peeks past consecutive ID3 tags at the start of the input and parses only the first one,
     * whose frames go through framePredicate. Returns null when the input does not start with a
     * tag.
     */
    fun peekId3Metadata(input: M6.i_2, framePredicate: d7.a_2?): Metadata? {
        val scratch = target as o6.n_2
        var metadata: Metadata? = null
        var peekedBytes = 0
        while (true) {
            try {
                // A stream ending inside the 10-byte header ends the loop without failing.
                input.e(scratch.a, 0, 10, false)
            } catch (e: EOFException) {
                break
            }
            scratch.B(0)
            // 4801587 is the "ID3" tag header
            if (scratch.t() != 4801587) {
                break
            }
            // Skips the 3 bytes after the tag identifier before reading the frame length.
            scratch.C(3)
            val framesLength = scratch.q()
            // Tag length is the frame length plus the 10-byte header, for example a frame length
            // of 1000 gives 1010.
            val tagLength = framesLength + 10
            if (metadata == null) {
                val tagData = ByteArray(tagLength)
                System.arraycopy(scratch.a, 0, tagData, 0, 10)
                input.e(tagData, 10, framesLength, false)
                metadata = d7.b_2(framePredicate).S(tagLength, tagData)
            } else {
                input.c(framesLength, false)
            }
            peekedBytes += tagLength
        }
        // Resets the peek position and advances it by the total length of all tags found, so the
        // next peek starts after them.
        input.f = 0
        input.c(peekedBytes, false)
        return metadata
    }

    companion object {
        @JvmStatic
        fun log(level: Oq.a_2, msg: String) {
        }
    }
}
