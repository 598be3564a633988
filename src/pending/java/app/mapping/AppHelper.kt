/*
 * Holds several separate helpers in one class, and each constructor fixes a kind number that
 * findByNumber uses to choose its lookup. Most interface methods give fixed or empty answers; the
 * others look up key-pair generators, create a started codec adapter and run a blocking HTTP
 * request. In performRequest, headers are merged, the connection is configured, applyHttpMethod
 * sets the verb and writes any body through writeBody, and the response is wrapped using
 * toHeaderList. The connection stays open only when a body stream is returned to the caller. The
 * companion also has helpers for formatting values, mapping sort parameters and resolving file
 * URLs.
 */
package app.mapping

import android.content.Context
import android.graphics.Canvas
import android.media.MediaCodec
import android.os.Bundle
import android.os.Trace
import android.view.GestureDetector
import android.view.ViewConfiguration
import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk
import androidx.camera.core.impl.l0_2
import androidx.camera.core.impl.m_2
import androidx.lifecycle.Lifecycle
import app.holders.NumberFormats
import codec.CodecAdapter
import codec.CodecAdapterFactory
import codec.CodecConfiguration
import codec.SyncCodecAdapter
import components.Destroyable
import consumers.ValueConsumer
import crypto.EngineFactory
import app.coins.dto.CurrencyModel
import drawing.DrawHook
import formatting.CurrencyFormatter
import gestures.GestureListener
import navigation.BackStackEntry
import navigation.Destination
import navigation.ViewModelStoreSource
import network.HeaderEntry
import network.NetworkRequest
import options.OptionBuilder
import proto.ValueProvider
import proto.ValueWrapper
import protomodel.EntryType
import protomodel.RecordType
import settings.Buffer
import settings.Defaults
import settings.Settings
import time.TemporalAccessor
import time.TemporalAdjuster
import time.ZoneIdentifier
import toolbox.ConnectionInputStream
import toolbox.RawHttpResponse
import touch.TouchCallback
import java.io.DataOutputStream
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.UUID

/**
 * Each secondary constructor fixes kind: 17 for the touch constructor, 20 for the m_2 one, 2 for
 * the quirk one and 4 for the no-argument one.
 */
class AppHelper(
    @JvmField val kind: Int,
) : Destroyable, TemporalAdjuster<ZoneIdentifier>, ValueProvider, OptionBuilder, ValueConsumer,
    EngineFactory<KeyPairGenerator>, DrawHook, CodecAdapterFactory {

    /**
     * The GestureDetector gets a GestureListener built from this helper with kind 1.
     */
    constructor(context: Context, callback: TouchCallback?) : this(17) {
        ViewConfiguration.get(context).scaledTouchSlop
        GestureDetector(context, GestureListener(this, 1))
    }

    constructor(config: m_2?) : this(20)

    constructor(quirks: l0_2) : this(2) {
        quirks.a(UseTorchAsFlashQuirk::class.java)
    }

    constructor() : this(4) {
        Buffer(16)
        // A new Settings is filled with the Defaults primary and secondary values and a count of
        // zero.
        val settings = Settings()
        settings.first = Defaults.primary
        settings.second = Defaults.secondary
        settings.count = 0
    }

    /**
     * With a null provider the generator is found by algorithm name alone; otherwise the given
     * provider must supply it, and either form throws NoSuchAlgorithmException when the algorithm
     * is not available.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(
        algorithm: String,
        provider: Provider?,
    ): KeyPairGenerator = if (provider == null) {
        KeyPairGenerator.getInstance(algorithm)
    } else {
        KeyPairGenerator.getInstance(algorithm, provider)
    }

    override fun queryFrom(t: TemporalAccessor): ZoneIdentifier {
        // Passes this helper to the accessor's query method as the query object.
        return t.query(this)
    }

    override fun findByNumber(number: Int): ValueWrapper {
        // Only kind 11 maps the number through EntryType; every other kind uses RecordType.
        return when (kind) {
            11 -> EntryType.valueOf(number)
            else -> RecordType.valueOf(number)
        }
    }

    /**
     * The option setters ignore their argument and return this so that calls can still be chained.
     */
    override fun setBlur(blur: Boolean): OptionBuilder = this

    override fun setSync(sync: Boolean): OptionBuilder = this

    /**
     * Reports the draw as handled without touching the canvas.
     */
    override fun draw(canvas: Canvas?): Boolean = true

    override fun destroy() {}

    override fun accept(value: Any?) {}

    override fun prepare() {}

    @Throws(IOException::class)
    override fun createAdapter(configuration: CodecConfiguration): CodecAdapter {
        // codec is declared outside the try so that both catch blocks can release a codec that was
        // created but then failed to configure or start, before the exception is rethrown
        // unchanged.
        var codec: MediaCodec? = null
        try {
            codec = createCodec(configuration)
            Trace.beginSection("configureCodec")
            // Flag 0 configures the codec as a decoder rather than an encoder.
            codec.configure(configuration.mediaFormat, configuration.surface, configuration.crypto, 0)
            Trace.endSection()
            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()
            return SyncCodecAdapter(codec, 0)
        } catch (e: IOException) {
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }

    @Throws(IOException::class)
    fun performRequest(request: NetworkRequest, additionalHeaders: Map<String, String>): RawHttpResponse {
        // Request headers are added after the extra ones, so the request's own value wins on a
        // duplicate name: extra Accept a plus request Accept b sends b.
        val hashMapHeaders = HashMap<String, String>()
        hashMapHeaders.putAll(additionalHeaders)
        hashMapHeaders.putAll(request.headers())

        val url = URL(request.url)
        val connection = url.openConnection() as HttpURLConnection
        // Applies the process-wide redirect setting to this connection.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects())
        // One retry-policy timeout limits connecting and reading separately, so a 2500 ms value
        // allows up to 2500 ms for each phase.
        val timeoutMs: Int = request.retryPolicy.currentTimeoutMs
        connection.setConnectTimeout(timeoutMs)
        connection.setReadTimeout(timeoutMs)
        // The finally block disconnects unless this flag shows that a body stream was handed to
        // the caller.
        var keepConnectionOpen = false
        connection.setUseCaches(false)
        connection.setDoInput(true)

        if ("https" == url.protocol) {
        }

        try {
            for (headerName in hashMapHeaders.keys) {
                connection.setRequestProperty(headerName, hashMapHeaders[headerName])
            }
            // The method and any body are applied after the headers, and getResponseCode then
            // sends the request and waits for the status line.
            applyHttpMethod(connection, request)
            val responseCode = connection.getResponseCode()
            if (responseCode == -1) {
                // -1 is returned by getResponseCode() if the response code could not be retrieved.
                // Signal to the caller that something was wrong with the connection.
                throw IOException("Could not retrieve response code from HttpUrlConnection.")
            }
            // A body is expected unless the method code is 4 (HEAD), the status is 100 to 199, or
            // the status is 204 or 304; for example, a GET answered with 200 returns a stream,
            // while a 304 gets length -1 and no stream.
            val hasResponseBody: Boolean =
                request.method != 4 && !(100 <= responseCode && responseCode < 200) && responseCode != 204 && responseCode != 304
            if (hasResponseBody) {
                // the stream stays open, so the connection is closed by whoever reads the body
                keepConnectionOpen = true
                return RawHttpResponse(
                    responseCode,
                    toHeaderList(connection.getHeaderFields()),
                    connection.contentLength,
                    ConnectionInputStream(connection)
                )
            }
            return RawHttpResponse(responseCode, toHeaderList(connection.getHeaderFields()), -1, null)
        } finally {
            if (!keepConnectionOpen) {
                connection.disconnect()
            }
        }
    }

    companion object {
        @JvmField
        var instance: AppHelper? = null

        @JvmStatic
        @Throws(IOException::class)
        fun writeBody(connection: HttpURLConnection, request: NetworkRequest, body: ByteArray) {
            // Output is enabled before the stream is opened; a Content-Type already set on the
            // connection is kept, otherwise the request's bodyContentType is used.
            connection.doOutput = true
            if (!connection.requestProperties.containsKey("Content-Type")) {
                connection.setRequestProperty("Content-Type", request.bodyContentType())
            }
            // Closing the stream after the single write completes the body before the response is
            // read.
            val requestStream = DataOutputStream(connection.outputStream)
            requestStream.write(body)
            requestStream.close()
        }

        @JvmStatic
        fun createBackStackEntry(
            context: Context?,
            destination: Destination,
            arguments: Bundle?,
            hostLifecycleState: Lifecycle.State,
            viewModelStoreProvider: ViewModelStoreSource?,
        ): BackStackEntry {
            // Each entry gets a random UUID string as its id, so two entries with the same
            // destination and arguments still differ.
            val id = UUID.randomUUID().toString()
            return BackStackEntry(
                context, destination, arguments, hostLifecycleState, viewModelStoreProvider, id, null
            )
        }

        /**
         * Flattens multi-valued headers into one entry per value and skips the null key that
         * HttpURLConnection uses for the status line; for example, Set-Cookie with values a and b
         * plus the null status key gives two entries.
         */
        @JvmStatic
        fun toHeaderList(`in`: Map<String?, List<String>>): ArrayList<HeaderEntry> {
            val out = ArrayList<HeaderEntry>(`in`.size)
            for ((key, values) in `in`) {
                if (key != null) {
                    for (value in values) {
                        out.add(HeaderEntry(key, value))
                    }
                }
            }
            return out
        }

        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(configuration: CodecConfiguration): MediaCodec {
            val name = configuration.codecInfo.name

            // The trace section is named after the codec, and createByCodecName can throw
            // IOException when that codec cannot be created.
            Trace.beginSection("createCodec:$name")
            val codec = MediaCodec.createByCodecName(name)
            Trace.endSection()

            return codec
        }

        @JvmStatic
        fun formatValue(amount: BigDecimal?, price: BigDecimal?, isCoinBalance: Boolean): String {
            // Returns "0" when the price is null, zero or negative, or when the amount is null;
            // otherwise a coin balance shows amount times price and anything else shows the amount
            // itself, so amount 2, price 3 and a coin balance format 6.
            if (price != null) {
                // compareTo is used instead of equals so that the scale of the price does not
                // affect the zero check.
                if (price.compareTo(BigDecimal(0.0)) > 0) {
                    var result: String? = null
                    if (isCoinBalance) {
                        result = amount?.multiply(price)?.let { NumberFormats.formatDecimalDefault(it) }
                    } else {
                        result = amount?.let { NumberFormats.formatDecimalDefault(it) }
                    }
                    return result ?: "0"
                }
            }
            return "0"
        }

        @JvmStatic
        fun formatApproxValue(
            amount: BigDecimal?, price: BigDecimal?, isCoinBalance: Boolean, currency: CurrencyModel,
        ): String {
            // The result always starts with ≈; with a positive price, a coin balance shows the
            // plain amount and anything else shows amount times price in the given currency, so
            // amount 2 and price 3 format as 6 in that currency.
            var result: String? = null
            if (price != null) {
                if (price.compareTo(BigDecimal(0.0)) > 0) {
                    amount?.divide(price, 8, RoundingMode.DOWN)
                    if (isCoinBalance) {
                        result = amount?.let { NumberFormats.formatDecimalDefault(it) }
                    } else {
                        result = CurrencyFormatter.formatCurrency(amount?.multiply(price)?.toDouble(), currency)
                    }
                } else {
                    // A zero or negative price gives "0" for coin balances and a zero amount in
                    // the currency otherwise.
                    if (isCoinBalance) {
                        result = "0"
                    } else {
                        result = CurrencyFormatter.formatCurrency(0.0, currency)
                    }
                }
            }
            // A null result, such as from a null price or a null amount on the coin-balance path,
            // falls back to the same zero forms.
            if (result == null) {
                if (isCoinBalance) {
                    result = "0"
                } else {
                    result = CurrencyFormatter.formatCurrency(0.0, currency)
                }
            }
            return String.format("%s%s", "≈", result!!)
        }

        @JvmStatic
        fun mapSortParam(param: Pair<*, *>): Pair<String, String> {
            // Only the exact string ASC gives ascending order; anything else, including null,
            // gives descending.
            val dir = if (param.second == "ASC") "asc" else "desc"
            // The first element must be a Number or the cast throws; codes 1 to 3 pick a field,
            // and any other code ignores the requested direction, so (9, DESC) returns (p24, asc).
            return when ((param.first as Number).toInt()) {
                1 -> Pair("title", dir)
                2 -> Pair("p24", dir)
                3 -> Pair("mc", dir)
                else -> Pair("p24", "asc")
            }
        }

        @JvmStatic
        fun resolveFileUrl(
            imageUrl: String?
        ): String? {
            // Null stays null; a value without // is treated as a relative file name and appended
            // to a fixed files base address, and anything containing // is returned unchanged.
            return if (imageUrl == null) {
                null
            } else if (!imageUrl.contains("//", false)) {
                "https://api.files.example/api/files/YOUR_FILES_KEY/" + imageUrl
            } else {
                imageUrl
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun applyHttpMethod(
            connection: HttpURLConnection, request: NetworkRequest
        ) {
            // Code -1 sends POST only when postBody is non-null and otherwise returns early,
            // leaving the connection's default method; codes 0 to 7 set GET, POST, PUT, DELETE,
            // HEAD, OPTIONS, TRACE and PATCH, and any other code throws IllegalStateException.
            when (request.method) {
                -1 -> {
                    val postBody: ByteArray = request.postBody() ?: return
                    // Prepare output. There is no need to set Content-Length explicitly,
                    // since this will be handled by HttpURLConnection using the size of the prepared
                    // output stream.
                    connection.setRequestMethod("POST")
                    writeBody(connection, request, postBody)
                }

                0 -> connection.setRequestMethod("GET")
                // POST, PUT and PATCH set the verb first and write a body only when body() is
                // non-null, so a request without a body still goes out with the right verb.
                1 -> {
                    connection.setRequestMethod("POST")
                    val postBody: ByteArray? = request.body()
                    if (postBody != null) {
                        writeBody(connection, request, postBody)
                    }
                }

                2 -> {
                    connection.setRequestMethod("PUT")
                    val putBody: ByteArray? = request.body()
                    if (putBody != null) {
                        writeBody(connection, request, putBody)
                    }
                }

                3 -> connection.setRequestMethod("DELETE")
                4 -> connection.setRequestMethod("HEAD")
                5 -> connection.setRequestMethod("OPTIONS")
                6 -> connection.setRequestMethod("TRACE")
                7 -> {
                    connection.setRequestMethod("PATCH")
                    val patchBody: ByteArray? = request.body()
                    if (patchBody != null) {
                        writeBody(connection, request, patchBody)
                    }
                }

                else -> throw IllegalStateException("Unknown method type.")
            }
        }
    }
}
