// The rest of InputValidator: its interfaces (R8-merged library code: okio's ByteString helpers, the
// Facebook SDK's error classification, ZXing's Data Matrix base-256 encoder, Glide/Sentry/java.time pieces) and the
// app members no built file calls yet. buildConnectionIntent (NewConnectionActivity.createIntent calls it), toAdModel,
// getTimeFrameKey, formatCoinValue and buildPortfolioIntent stand in
// InputValidator.kt. Goes back as each is called and compiles, then this file is deleted.
package app.util4

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import app.multi.Initializable
import app.receiver.ErrorClassification
import app.session.SessionCallback
import bytestring.ArrayBounds
import bytestring.Base64Tables
import bytestring.ByteString
import callbacks.Callback
import charset.Charsets
import collectionutils.MapUtils
import collectionutils.SetUtils
import com.bumptech.glide.c_2
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import datastore.impl.ErrorHandler
import datastore.impl.WrappedError
import discover.mapper.BitmapCallbackInfo
import encoder.EncoderState
import encoding.Encoder
import encoding.EncodingInfo
import encoding.EncodingUtils
import hexcodec.HexUtils
import io.sentry.T_2
import io.sentry.V1_2
import layout.LayoutParams
import mapping.JsonMapper
import portfoliosource.PortfolioSource
import sourcetype.SourceType
import stringutils.BooleanStringUtils
import temporal.TemporalAccessor
import temporal.TemporalAdjuster
import tuples.Pair2
import valuecodes.ValueProvider
import valuecodes.ValueWrapper
import java.lang.reflect.Field
import java.util.HashMap
import java.util.HashSet
import org.json.JSONObject

/**
 * type is read only by fromCode, which uses it to pick which enum a numeric code is mapped to.
 */
class InputValidator(val type: Int) : Initializable, ErrorHandler, TemporalAdjuster, Encoder, ValueProvider,
    SessionCallback, Callback {

    companion object {
        @JvmStatic
        fun getTagField(logger: T_2, className: String): Field? {
            return try {
                Class.forName(className).let {
                    val field = it.getDeclaredField("tag")
                    field.isAccessible = true
                    field
                }
            } catch (e: Exception) {
                logger.k(V1_2.WARNING, "Could not load " + className + ".tag field")
                null
            }
        }

        @JvmStatic
        fun String.decodeBase64(): ByteString? {
            val alphabet = Base64Tables.alphabet
            var limit = this.length

            // Strips trailing '=' and whitespace so that padding is never counted as data.
            while (limit > 0) {
                val char = this[limit - 1]
                if (char != '=' && char != '\n' && char != '\r' && char != ' ' && char != '\t') break
                limit--
            }

            // Sizes the array from the trimmed length, computed as a Long so the product cannot
            // overflow. This is an upper bound, because whitespace inside the text is skipped,
            // which is why the result may need to be copied at the end.
            val out = ByteArray((limit * 6L / 8L).toInt())
            var outCount = 0
            var inCount = 0

            var word = 0

            for (pos in 0 until limit) {
                val c = this[pos]

                val bits6: Int
                if (c in 'A'..'Z') {
                    bits6 = c - 'A'
                } else if (c in 'a'..'z') {
                    bits6 = c - 'a' + 26
                } else if (c in '0'..'9') {
                    // Digits map to 52 through 61, because '0' has code 48 and 48 plus 4 is 52.
                    bits6 = c.code + 4
                } else if (c == '+' || c == '-') {
                    bits6 = 62
                } else if (c == '/' || c == '_') {
                    bits6 = 63
                } else if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                    continue
                } else {
                    return null
                }


                // Each character adds 6 bits, and every fourth character flushes the low 24 bits
                // as three bytes.
                word = word shl 6 or bits6
                inCount++

                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
            }

            val lastWordChars = inCount % 4

            when (lastWordChars) {
                1 -> {
                    // 1 leftover character is insufficient to reconstruct a byte.
                    return null
                }

                2 -> {
                    // 12 bits: output 1 byte and drop 4 bits.
                    word = word shl 12
                    out[outCount++] = (word shr 16).toByte()
                }

                3 -> {
                    // 18 bits: output 2 bytes and drop 2 bits.
                    word = word shl 6
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                }
            }

            // If we have unused bytes due to padding, we have to return a copy.
        return ByteString(if (outCount == out.size) out else out.copyOf(outCount))
        }


        @JvmStatic
        fun decodeHex(s: String): ByteString {
            // An odd length throws IllegalArgumentException. Each pair combines a high nibble and
            // a low nibble, so "a3" gives 10 shl 4 plus 3, which is 163 and is stored as the byte
            // -93.
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }

            val result = ByteArray(s.length / 2)
            for (i in result.indices) {
                val d1 = HexUtils.decodeHexDigit(s[i * 2]) shl 4
                val d2 = HexUtils.decodeHexDigit(s[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return ByteString(result)
        }

        @JvmStatic
        fun String.encodeUtf8(): ByteString {
            // Stores the source string in the ByteString's utf8 field next to the encoded bytes.
            val byteString = ByteString(this.toByteArray(Charsets.UTF_8))
            byteString.utf8 = this
            return byteString
        }

        @JvmStatic
        fun buildErrorClassification(): ErrorClassification {
            // Builds two maps of numeric codes, each with a null value, and passes them to
            // ErrorClassification as the second and third arguments.
            val otherErrors = MapUtils.hashMapOf(Pair2(2, null),
                Pair2(4, null),
                Pair2(9, null),
                Pair2(17, null),
                Pair2(341, null))

            val authErrors = MapUtils.hashMapOf(Pair2(102, null),
                Pair2(190, null),
                Pair2(412, null))

            return ErrorClassification(null, otherErrors, authErrors, null, null, null)
        }

        @JvmStatic
        fun ByteArray.copyRange(offset: Int, length: Int = this.size): ByteString {
            // -1234567890 stands for the whole array
            val byteCount = if (length == -1234567890) size else length
            // Checks offset and byteCount against the array size before copying. For example,
            // offset 2 with length 3 copies indices 2 through 4.
            ArrayBounds.checkOffsetAndCount(size, offset, byteCount)

            return ByteString(SetUtils.copyOfRange(offset, offset + byteCount, this))
        }

        @JvmStatic
        fun parseSubcodes(json: JSONObject): HashMap<Int, HashSet<Int>?>? {
            val itemsArray = json.optJSONArray("items")

            if (itemsArray == null || itemsArray.length() == 0) {
                return null
            }

            val result = HashMap<Int, HashSet<Int>?>()

            for (i in 0 until itemsArray.length()) {
                val jsonObject = itemsArray.optJSONObject(i)
                if (jsonObject == null) continue
                val code = jsonObject.optInt("code")
                if (code == 0) continue

                val subcodesArray = jsonObject.optJSONArray("subcodes")

                // A missing or empty subcodes array maps the code to null rather than to an empty
                // set. Subcode 0 is dropped.
                val subcodes: HashSet<Int>? =
                    if (subcodesArray == null || subcodesArray.length() <= 0) {
                        null
                    } else {
                        HashSet<Int>().apply {
                            for (idx in 0 until subcodesArray.length()) {
                                val subcode = subcodesArray.optInt(idx)
                                if (subcode == 0) continue

                                add(subcode)
                            }
                        }
                    }

                result[code] = subcodes
            }

            return result
        }

        @JvmStatic
        fun createListParams(items: List<*>, endY: Float = Float.POSITIVE_INFINITY): LayoutParams {
            val start = c_2.c(0f,0f)
            val end = c_2.c(0f,endY)
            return LayoutParams(items,null,start,end,0)

        }

    }

    /**
     * Always throws the given error and never returns.
     */
    override fun rethrow(error: WrappedError): Nothing? {
        throw error
    }

    private fun clearTask() {}

    /**
     * onDone, onReset and onBitmapLoaded deliberately do nothing.
     */
    override fun onDone() {}

    private fun resetTask() {}

    override fun onReset() {}

    override fun onBitmapLoaded(bitmap: Bitmap?, info: BitmapCallbackInfo?) {}

    @Synchronized
    fun getErrorClassification(): ErrorClassification {
        if (ErrorClassification.instance == null) {
            ErrorClassification.instance = buildErrorClassification()
        }
        return ErrorClassification.instance ?: throw NullPointerException(
            "null cannot be cast to non-null type com.facebook.internal.FacebookRequestErrorClassification"
        )
    }


    override fun convertValue(value: TemporalAccessor): Any? {
        return JsonMapper.from(value)
    }



    /**
     * Writes a Base 256 segment. It collects characters until lookAhead from the new position
     * stops choosing mode 5, then sets newEncoding to 0 so the caller switches encodation.
     */
    override fun encodeMessage(c: EncoderState) {
        // 1. Build payload
        val payloadBuilder = StringBuilder()
        // Index 0 is reserved for the length header and is filled in only after the payload length
        // is known.
        payloadBuilder.append(0.toChar()) // placeholder for length

        while (c.hasMoreChars()) {
            payloadBuilder.append(c.currentChar())
            val current = ++c.pos
            if (EncodingUtils.lookAhead(
                    c.message,
                    current,
                    5
                ) != 5
            ) {
                c.newEncoding = 0
                break
            }
        }

        // subtract length byte
        val payloadLen = payloadBuilder.length - 1
        val out = c.codewords as StringBuilder

        // 2. Reserve space
        val needed = out.length + payloadLen + 1
        // needed counts the codewords already written, the payload and one length byte, and
        // updateSymbolInfo uses it to pick a symbol size.
        c.updateSymbolInfo(needed)

        val mustPad = (c.symbolInfo as EncodingInfo).dataCapacity - needed > 0
        // The length header is set only when characters remain or the chosen symbol has spare
        // capacity. Otherwise the placeholder stays 0.
        if (c.hasMoreChars() || mustPad) {
            when {
                payloadLen <= 249 -> {
                    payloadBuilder.setCharAt(0, payloadLen.toChar())
                }
                payloadLen <= 1555 -> {
                    // Lengths from 250 to 1555 take two header characters. For example, 300 gives
                    // lenHi 1 and lenLo 50, which becomes header 250 followed by 50.
                    val lenHi = payloadLen / 250
                    val lenLo = payloadLen % 250
                    payloadBuilder.setCharAt(0, (249 + lenHi).toChar())
                    payloadBuilder.insert(1, lenLo.toChar())
                }
                else -> throw IllegalStateException(
                    BooleanStringUtils.join(
                        payloadLen,
                        "Message length not in valid ranges: "
                    )
                )
            }
        }

        val payloadBytes = payloadBuilder

        for (i in payloadBytes.indices) {
            // Each character is scrambled as its code plus 1 plus (149 times the position) mod
            // 255, where the position is the codewords length plus one. Sums above 255 wrap by
            // subtracting 256, so a 0 written after no codewords becomes 150.
            val value =
                payloadBytes[i].code + 1 + (149 * (out.length + 1)) % 255
            c.writeCodeword((if (value <= 255) value else value - 256).toChar())
        }
    }



        /**
         * Maps the code through SourceType.valueOf when type is 11, and through
         * PortfolioSource.valueOf for any other type.
         */
        override fun fromCode(code: Int): ValueWrapper? {
            return when (type) {
                11 -> SourceType.valueOf(code)
                else -> {
                    PortfolioSource.valueOf(code);
                }
            }
        }
    }
