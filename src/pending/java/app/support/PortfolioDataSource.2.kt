// The NTP members (readInt32BigEndian, readNtpMillis, writeNtpTimestamp, updateFromTimestamps) stand in
// src/main/java/app/support/PortfolioDataSource.kt, where app.holders.NtpSyncJob uses them, with onSpeechResult and
// setBackendName; the rest waits here.
package app.support

import aead.AesGcmKey
import aead.AesGcmParameters
import aead.AesGcmVariant
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import androidx.camera.core.impl.x_2
import cameracapture.CaptureSession
import chart.model.ChartPeriod
import chart.ChartResponse
import chart.model.ChartType
import chartcallbacks.ChartCallback
import chartmapper.ChartMapper
import chartrequest.ChartRequestHelper
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.google.crypto.tink.internal.t_2
import com.google.crypto.tink.internal.u_2
import com.google.crypto.tink.shaded.protobuf.G_2
import com.google.gson.Gson
import concurrent.Completer
import concurrent.RequestListener
import currencies.CurrencyUtils
import datamapping.DataMapper
import datasource.DataStore
import emoji.BytesReadTask
import emoji.DefaultGlyphChecker
import emoji.EmojiMetadata
import emoji.EmojiProcessCallback
import emoji.EmojiSpan
import emoji.GlyphChecker
import emoji.MetadataNode
import emojistate.ProcessorStateMachine
import emojitext.MarkExclusionCallback
import executors.CameraExecutors
import extractor.ExtractorOutput
import extractor.SeekMap
import extractor.TrackOutput
import factorypools.Factory
import factorypools.Poolable
import factorypools.Resetter
import futures.CallbackListener
import futures.FutureCallback
import futures.Futures
import helpers.DeframerClosedTask
import helpers.ToStringHelper
import app.push.ChainNode
import holders.LinkCallback
import holders.MetadataRepo
import icons.IconUrlBuilder
import inapp.InAppAction
import inapp.InAppCloseAction
import inapp.InAppLocation
import inapp.InAppMessage
import inapp.InAppNotification
import inappactions.ActionHandler
import inapplog.InAppLogger
import keybytes.Bytes
import keybytes.SecretBytes
import keyset.Aead
import keyset.KeyEntry
import keyset.KeysetReader
import keyset.KeysetUtil
import keyset.PrimitiveEntry
import keyset.PrimitiveWrapper
import keyset.Registry
import listenercore.CancelRunnable
import listenercore.Listener
import listeners.ListenerRegistry
import logging.Logger
import mac.AesCmacKey
import mac.AesCmacParameters
import mac.HmacKey
import mac.HmacParameters
import mac.MacVariant
import mathutil.Arith
import monitoring.MonitoringAnnotations
import net.api.ApiClient
import objects.MoreObjects
import outconfig.OutConfig
import paintcompat.PaintCompat
import parameters.ParametersHolder
import pools.Pool
import pools.StateChecks
import app.portfolio4.PortfolioDto
import app.portfolio4.PortfolioItem
import portfoliomapping.PortfolioTypeMapper
import preconditions.Preconditions
import priority.Priority
import processing.SurfaceEdge
import processing.SurfaceOutputFunction
import processing.SurfaceProcessor
import qrcode.ErrorCorrectionLevel
import qrcode.Mode
import qrcode.Version
import qrencoder.Edge
import qrencoder.MinimalEncoder
import qrencoder.ResultNode
import qrencoder.VersionSize
import responsecallbacks.ContinuationCallback
import rpc.Attributes
import rpc.OptionKeys
import rpc.Status
import rpcinternal.DeframeFailedTask
import rpcinternal.DeframerListener
import rpcinternal.MessageProducer
import rpcinternal.TransportExecutor
import rpcstream.StreamTransportState
import runtimethreads.MainThread
import scheduling.HandlerScheduledFuture
import scope.Scope
import snapshot.ThreadMap
import snapshot.ThreadMaps
import streamstate.StreamState
import subtitle.SubtitleParserFactory
import subtitle.SubtitleTranscodingTrackOutput
import sync.SyncObject
import textintl.PlatformLocaleDelegate
import textintl.TextLocale
import textintl.TextLocaleList
import textlog.TextLog
import threading.Threads
import tinkerrors.KeysetException
import tinkproto.EncryptedKeyset
import tinkproto.KeyMaterialType
import tinkproto.KeyStatusType
import tinkproto.Keyset
import tinkproto.OutputPrefixType
import transport.TransportContext
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONException
import org.json.JSONObject

/**
 * One class holds three untyped slots, first, second and third, and each constructor sets variant
 * and fills those slots for one role. Every method casts the slots to the types its own role
 * expects. So a method called on an instance built by a constructor for another role fails with
 * ClassCastException or NullPointerException, not with a clear error.
 */
@Suppress("UNCHECKED_CAST")
class PortfolioDataSource : PlatformLocaleDelegate, RequestListener<Any>, Pool<Any>, DeframerListener,
    ExtractorOutput, FutureCallback<Void?> {

    // Selects which of the merged roles this instance plays.
    @JvmField
    val variant: Int

    /**
     * Meaning depends on variant. Examples: the Gson for variants 1 and 19, the Keyset for 2, the
     * code-point ArrayList for 24, and the AtomicReference holding a ThreadMap for the
     * thread-value role used by get and set.
     */
    @JvmField
    var first: Any? = null

    /**
     * Meaning depends on variant. Examples: the ChartMapper for 19, the primitive entry list for
     * 2, the chosen Version for 24, and the lock object that set synchronizes on in the
     * thread-value role.
     */
    @JvmField
    var second: Any? = null

    /**
     * Meaning depends on variant. Examples: the ChartRequestHelper for 19, the
     * MonitoringAnnotations for 2, the main-thread value for get and set, and the subtitle output
     * cache for 26.
     */
    @JvmField
    var third: Any? = null

    /**
     * The arguments arrive in the order third, first, second, and the trailing flag is never read.
     */
    constructor(variant: Int, third: Any?, first: Any?, second: Any?, ignored: Boolean) {
        this.variant = variant
        this.third = third
        this.first = first
        this.second = second
    }

    /**
     * Leaves all three slots null, so the caller must fill whatever the chosen role reads before
     * calling its methods.
     */
    constructor(variant: Int, ignored: Boolean) {
        this.variant = variant
    }

    constructor(first: Any?, second: Any?, third: Any?, variant: Int) {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Variant 16 keeps the activity in first and the String result callback in second, where a
     * speech result handler expects to find it.
     */
    constructor(activity: androidx.appcompat.app.p_2, onResult: ((String) -> Unit)?) {
        variant = 16
        first = activity
        second = onResult
    }

    /**
     * Variant 1 keeps the Gson, mapper and store in that slot order.
     */
    constructor(gson: Gson, mapper: DataMapper?, store: DataStore?) {
        variant = 1
        first = gson
        second = mapper
        third = store
    }

    /**
     * Variant 19 serves resumeWithChartData, which reads first as Gson and second as ChartMapper,
     * and fetchCoinChart, which reads third as ChartRequestHelper.
     */
    constructor(gson: Gson, chartMapper: ChartMapper?, chartRequestHelper: ChartRequestHelper?) {
        variant = 19
        first = gson
        second = chartMapper
        third = chartRequestHelper
    }

    /**
     * Variant 17 stores the logger, scope and parameters unchanged.
     */
    constructor(logger: Logger, scope: Scope, parameters: ParametersHolder?) {
        variant = 17
        first = logger
        second = scope
        third = parameters
    }

    /**
     * Variant 22 is the deframer listener. third starts as an empty queue that messagesAvailable
     * appends to, and the callbacks below hand their tasks to first.
     */
    constructor(listener: StreamState?, transportExecutor: TransportExecutor?) {
        variant = 22
        third = ArrayDeque<InputStream>()
        second = listener
        first = transportExecutor
    }

    /**
     * Variant 20 pairs Status.OK with the given value. The status is checked before it is stored,
     * and third stays null.
     */
    constructor(value: Any?) {
        variant = 20
        val status = Status.OK
        Preconditions.checkNotNull(status, "status")
        first = status
        second = value
        third = null
    }

    /**
     * Variant 26 forwards extractor output to first. third caches one
     * SubtitleTranscodingTrackOutput per track id, so repeated track calls for the same id reuse
     * one wrapper.
     */
    constructor(output: ExtractorOutput?, parserFactory: SubtitleParserFactory?) {
        variant = 26
        first = output
        second = parserFactory
        third = SparseArray<SubtitleTranscodingTrackOutput>()
    }

    /**
     * Sets up defaults that depend on the variant. 7 gets the lock that getCurrent uses, 9 gets
     * three weak maps, 11 gets two empty lists, and every other number gets the ThreadMap
     * reference and lock object that get and set use.
     */
    constructor(variant: Int) {
        this.variant = variant
        when (variant) {
            7 -> third = SyncObject(5)
            9 -> {
                first = WeakHashMap<Any?, Any?>()
                second = WeakHashMap<Any?, Any?>()
                third = WeakHashMap<Any?, Any?>()
            }
            11 -> {
                first = Collections.emptyList<Any?>()
                second = Collections.emptyList<Any?>()
            }
            else -> {
                first = AtomicReference<Any?>(ThreadMaps.EMPTY)
                second = Any()
            }
        }
    }

    /**
     * Only the registry is kept. first and second stay null, so register does nothing until both
     * have been assigned.
     */
    constructor(registry: ListenerRegistry?, requestManager: com.bumptech.glide.m_2?) {
        variant = 3
        third = registry
    }

    /**
     * Variant 18 stores the processor in first and the camera in second. linkOutput reads second
     * only when the input edge carries a camera transform.
     */
    constructor(camera: x_2?, processor: SurfaceProcessor?) {
        variant = 18
        second = camera
        first = processor
    }

    /**
     * Variant 14 is the emoji role. The slots must be set before the loop below, because
     * segmentEmojiSequences reads second as the MetadataRepo and checkEmojiSupport reads third as
     * the GlyphChecker.
     */
    constructor(metadataRepo: MetadataRepo?, spanFactory: SyncObject?, glyphChecker: GlyphChecker?, exclusions: Set<*>) {
        variant = 14
        first = spanFactory
        second = metadataRepo
        third = glyphChecker
        if (!exclusions.isEmpty()) {
            for (codePoints in exclusions as Set<IntArray>) {
                // Builds the string from code points. For example, an array with one supplementary
                // code point gives a string of length 2.
                val text = String(codePoints, 0, codePoints.size)
                val callback = MarkExclusionCallback(text, 1, false)
                // Scans the whole string, reports at most one emoji and passes true, so the
                // callback is invoked even when the system could draw the glyph.
                segmentEmojiSequences(text, 0, text.length, 1, true, callback)
            }
        }
    }

    /**
     * first stays null, so handleDeepLinkEndpoint has no chained handler to call before its own.
     */
    constructor(notification: InAppNotification?, message: InAppMessage?) {
        variant = 27
        third = notification
        first = null
        second = message
    }

    // Builds the segment list from the edge chain and picks the smallest version that fits.
    constructor(encoder: ToStringHelper, version: Version, solution: Edge?) {
        // Variant 24 turns the chain of edges ending at solution into ordered segments. It then
        // settles on a Version within the size class of the given one.
        variant = 24
        third = encoder
        first = ArrayList<ResultNode>()
        // The chain is walked from the last edge backward and each node is inserted at index 0, so
        // the list ends up in forward order.
        val nodes = first as ArrayList<ResultNode>
        var current = solution
        // length collects the character counts of consecutive edges in the same mode. It is reset
        // each time a segment node is emitted.
        var length = 0
        var containsEci = false
        while (current != null) {
            length += current.characterLength
            val previous = current.previous
            val charsetIndex = current.charsetEncoderIndex
            val mode = current.mode
            // An ECI is needed when the first edge is BYTE with a non-default charset, or when the
            // charset differs from the previous edge's. A charset change splits a segment even
            // inside one mode.
            val needsEci = mode == Mode.BYTE && previous == null && charsetIndex != 0 ||
                    previous != null && charsetIndex != previous.charsetEncoderIndex
            if (needsEci) {
                containsEci = true
            }
            // Example: with edges A(BYTE), B(BYTE), C(NUMERIC) and solution C, C is emitted alone,
            // B only adds its length, and A emits one BYTE node whose length is A plus B.
            if (previous == null || previous.mode != mode || needsEci) {
                nodes.add(0, ResultNode(this, mode, current.fromPosition, charsetIndex, length))
                length = 0
            }
            if (needsEci) {
                // Inserted after the segment's node but at index 0, so in the final order the ECI
                // precedes the segment it applies to.
                nodes.add(0, ResultNode(this, Mode.ECI, current.fromPosition, current.charsetEncoderIndex, 0))
            }
            current = previous
        }
        // For GS1, a leading ECI is added if any segment needed one. FNC1_FIRST_POSITION then goes
        // right after that ECI, or at the front when there is none.
        if (encoder.gs1) {
            val head = nodes[0]
            if (head != null) {
                if (head.mode != Mode.ECI && containsEci) {
                    nodes.add(0, ResultNode(this, Mode.ECI, 0, 0, 0))
                }
            }
            val newHead = nodes[0]
            nodes.add(if (newHead.mode == Mode.ECI) 1 else 0, ResultNode(this, Mode.FNC1_FIRST_POSITION, 0, 0, 0))
        }
        // Versions 1–9, 10–26 and 27–40 form the three size classes. Within each class the QR
        // standard keeps the character count indicator lengths fixed.
        var versionNumber = version.versionNumber
        val versionSize = if (versionNumber <= 9) {
            VersionSize.SMALL
        } else if (versionNumber <= 26) {
            VersionSize.MEDIUM
        } else {
            VersionSize.LARGE
        }
        var minVersion = 1
        var maxVersion = 26
        when (versionSize) {
            VersionSize.SMALL -> maxVersion = 9
            VersionSize.MEDIUM -> minVersion = 10
            else -> {
                minVersion = 27
                maxVersion = 40
            }
        }
        // The bit total is computed once with the given version. The search below stays inside one
        // size class, so the count is still correct for every candidate version.
        val bits = getTotalBits(version)
        var ecLevel: ErrorCorrectionLevel
        // Grows the version until the data fits or the class maximum is reached. Example: starting
        // at 5 in the small class, it tries 6, 7 and so on, and stops at 9 even if that still does
        // not fit.
        while (true) {
            ecLevel = encoder.errorCorrectionLevel as ErrorCorrectionLevel
            if (versionNumber >= maxVersion ||
                MinimalEncoder.willFit(bits, Version.getVersionForNumber(versionNumber), ecLevel)
            ) {
                break
            }
            versionNumber++
        }
        // Then shrinks while the next smaller version still fits, never going below the class
        // minimum. An oversized starting version therefore comes down to the smallest one that
        // fits.
        while (versionNumber > minVersion &&
            MinimalEncoder.willFit(bits, Version.getVersionForNumber(versionNumber - 1), ecLevel)
        ) {
            versionNumber--
        }
        // If nothing fits, this is the class maximum, so a caller must still check willFit against
        // it.
        second = Version.getVersionForNumber(versionNumber)
    }

    /**
     * Variant 2 is a keyset handle. second is the entry list that wrapKeyset keeps index-aligned
     * with the keyset's key list, and third starts as empty annotations.
     */
    constructor(keyset: Keyset?, primitives: List<*>?) {
        variant = 2
        first = keyset
        second = primitives
        third = MonitoringAnnotations.EMPTY
    }

    /**
     * Each argument is checked before it is stored, so a null one fails at construction with the
     * given message.
     */
    constructor(addresses: List<*>?, attrs: Attributes?, customOptions: Array<Array<Any?>>?) {
        variant = 21
        Preconditions.checkNotNull(addresses, "addresses are not set")
        first = addresses
        Preconditions.checkNotNull(attrs, "attrs")
        second = attrs
        Preconditions.checkNotNull(customOptions, "customOptions")
        third = customOptions
    }

    companion object {
        @JvmStatic
        fun newArgsBuilder(): ChainNode {
            // Returns a fresh builder with empty attributes and an options array of zero rows.
            // Each row is meant to be a [key, value] pair, which is the layout findCustomOption
            // scans.
            val builder = ChainNode()
            builder.second = Attributes.EMPTY
            val typeclass = Any::class.java
            builder.third = java.lang.reflect.Array.newInstance(typeclass, 0, 2) as Array<Array<Any?>>
            return builder
        }

        @JvmStatic
        fun createKeysetHandle(keysetReader: KeysetReader, masterKeyAead: Aead): PortfolioDataSource {
            val emptyAad = ByteArray(0)
            // The reader's input must be a ByteArrayInputStream, because the parse call casts it
            // to one.
            val stream = keysetReader.input as InputStream
            val encrypted: EncryptedKeyset
            try {
                encrypted = EncryptedKeyset.parseFrom(
                    stream as ByteArrayInputStream,
                    com.google.crypto.tink.shaded.protobuf.n_2.a()
                )
            } finally {
                // The stream is closed even when parsing throws.
                stream.close()
            }
            if (encrypted.encryptedKeyset.size() == 0) {
                throw GeneralSecurityException("empty keyset")
            }
            val keyset: Keyset
            try {
                // The keyset is decrypted with the master AEAD using empty associated data, so it
                // only opens if it was encrypted with the same empty associated data. A
                // GeneralSecurityException from decrypt propagates unchanged.
                keyset = Keyset.parseFrom(
                    masterKeyAead.decrypt(encrypted.encryptedKeyset.h(), emptyAad),
                    com.google.crypto.tink.shaded.protobuf.n_2.a()
                )
                if (keyset.keyCount <= 0) {
                    throw GeneralSecurityException("empty keyset")
                }
            } catch (e: G_2) {
                // A G_2 thrown while parsing or checking is reported as corrupted key material,
                // and the original exception is not attached.
                throw GeneralSecurityException("invalid keyset, corrupted key material")
            }
            return wrapKeyset(keyset)
        }

        @JvmStatic
        fun resumeWithChartData(
            source: PortfolioDataSource,
            continuation: Continuation<Any?>,
            json: String?,
            period: ChartPeriod?,
            coinId: String?,
            flag: Boolean
        ) {
            try {
                val response = (source.first as Gson).c(ChartResponse::class.java, json) as ChartResponse
                continuation.resume(
                    (source.second as ChartMapper).map(response.points(), coinId, period, ChartType.CANDLE, flag)
                )
            } catch (e: Exception) {
                continuation.resumeWith(
                    Result.failure(IllegalArgumentException("getPortfoliosRemoteChartData " + e.localizedMessage))
                )
            }
        }

        @JvmStatic
        fun deleteSpanAtCursor(
            editable: Editable,
            event: KeyEvent,
            isBackspace: Boolean
        ): Boolean {
            // Only unmodified key presses are handled. For example, a backspace with Shift or Ctrl
            // held returns false and falls through to normal editing.
            if (!KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // Acts only on a collapsed cursor. A range selection returns false so its text is
            // deleted the usual way.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                val spans =
                    editable.getSpans(selectionStart, selectionEnd, EmojiSpan::class.java)
                if (spans.isNullOrEmpty()) {
                    return false
                }
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)

                    // Backspace removes a span that ends at the cursor, and forward delete removes
                    // one that starts there. Example: a span over [3,5) with the cursor at 5 is
                    // removed by backspace, but not by forward delete, since 5 is neither its
                    // start nor strictly inside it.
                    val isAtSpanBoundary = if (isBackspace) {
                        spanEnd == selectionStart
                    } else {
                        spanStart == selectionStart
                    }
                    val isInsideSpan =
                        selectionStart > spanStart && selectionStart < spanEnd

                    // The whole span is removed in one step, so an emoji sequence is never split.
                    // Only the first matching span is deleted.
                    if (isAtSpanBoundary || isInsideSpan) {
                        editable.delete(spanStart, spanEnd)
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun wrapKeyset(keyset: Keyset): PortfolioDataSource {
            if (keyset.keyCount <= 0) {
                throw GeneralSecurityException("empty keyset")
            }
            val primitives: MutableList<KeyEntry?> = ArrayList(keyset.keyCount)
            for (key in keyset.keyList) {
                var keyIdentifier: Int? = key.keyId
                // RAW-prefixed keys carry no ID requirement, so a null identifier goes into their
                // serialization.
                if (key.outputPrefixType == OutputPrefixType.RAW) {
                    keyIdentifier = null
                }
                val protoKey: u_2
                try {
                    protoKey = u_2.a(
                        key.keyData.typeUrl,
                        key.keyData.value,
                        key.keyData.keyMaterialType,
                        key.outputPrefixType,
                        keyIdentifier
                    )
                } catch (e: GeneralSecurityException) {
                    // A GeneralSecurityException from the serialization step becomes a
                    // KeysetException with code 9, with the cause kept.
                    throw KeysetException(
                        9,
                        "Creating a protokey serialization failed",
                        e
                    )
                }
                try {
                    val keyObject = com.google.crypto.tink.internal.o_2.b.a(protoKey)
                    when (key.status) {
                        KeyStatusType.ENABLED -> {
                            val primitiveEntry = KeyEntry(
                                keyObject
                            )
                            primitives.add(primitiveEntry)
                        }

                        KeyStatusType.DISABLED, KeyStatusType.DESTROYED -> {
                            val primitiveEntry = KeyEntry(
                                keyObject
                            )
                            primitives.add(primitiveEntry)
                        }

                        else -> throw GeneralSecurityException("Unknown key status")
                    }
                } catch (e: GeneralSecurityException) {
                    // A key whose object cannot be created gets a null placeholder, so the list
                    // stays index-aligned with keyset.keyList. getPrimitive relies on that
                    // alignment when it looks up entries[keyIndex].
                    primitives.add(null)
                }
            }
            // An unmodifiable view, so the list the handle keeps cannot be changed through it.
            val primitivesList =
                Collections.unmodifiableList(primitives)
            return PortfolioDataSource(keyset, primitivesList)
        }
    }

    fun getPrimitive(primitiveClass: Class<*>): Any? {
        var wrapper: Class<*>? = null
        try {
            // Failures from the lookup are swallowed, so a missing wrapper and an error both end
            // in the single "No wrapper found" exception below.
            wrapper = com.google.crypto.tink.internal.n_2.b.a(primitiveClass)
        } catch (e: GeneralSecurityException) {
        }
        if (wrapper == null) {
            throw GeneralSecurityException("No wrapper found for " + primitiveClass.name)
        }
        val keyset = first as Keyset
        val primaryKeyId = keyset.primaryKeyId
        var numEnabledKeys = 0
        var validPrimaryKeyFound = false
        var allPublicKeyMaterial = true
        // Only ENABLED keys are validated. Disabled or destroyed keys may lack data or have any
        // prefix without failing here.
        for (key in keyset.keyList) {
            if (key.status != KeyStatusType.ENABLED) {
                continue
            }
            if (!key.hasKeyData()) {
                throw GeneralSecurityException(
                    String.format("key %d has no key data", key.keyId)
                )
            }
            if (key.outputPrefixType == OutputPrefixType.UNKNOWN_PREFIX) {
                throw GeneralSecurityException(
                    String.format("key %d has unknown prefix", key.keyId)
                )
            }
            if (key.status == KeyStatusType.UNKNOWN_STATUS) {
                throw GeneralSecurityException(
                    String.format("key %d has unknown status", key.keyId)
                )
            }
            // The primary ID must appear on exactly one enabled key. A second enabled key with the
            // same ID fails.
            if (key.keyId == primaryKeyId) {
                if (validPrimaryKeyFound) {
                    throw GeneralSecurityException(
                        "keyset contains multiple primary keys"
                    )
                }
                validPrimaryKeyFound = true
            }
            if (key.keyData.keyMaterialType != KeyMaterialType.ASYMMETRIC_PUBLIC) {
                allPublicKeyMaterial = false
            }
            numEnabledKeys++
        }
        if (numEnabledKeys == 0) {
            throw GeneralSecurityException(
                "keyset must contain at least one ENABLED key"
            )
        }
        // A primary is optional only when every enabled key holds public asymmetric material.
        // Example: two enabled public keys with no matching primaryKeyId pass, but one symmetric
        // key without a primary fails.
        if (!validPrimaryKeyFound && !allPublicKeyMaterial) {
            throw GeneralSecurityException(
                "keyset doesn't contain a valid primary key"
            )
        }
        val builder = com.google.firebase.messaging.m_2()
        builder.b = ConcurrentHashMap<Any?, Any?>()
        builder.a = wrapper
        builder.d = MonitoringAnnotations.EMPTY
        if (builder.b == null) {
            throw IllegalStateException("setAnnotations cannot be called after build")
        }
        builder.d = third as MonitoringAnnotations
        // The loop walks by index rather than over keyList, so keyIndex lines up with the entry
        // list built by wrapKeyset.
        for (keyIndex in 0 until keyset.keyCount) {
            val key = keyset.getKey(keyIndex)
            if (key.status == KeyStatusType.ENABLED) {
                var primitive: Any?
                try {
                    val keyData = key.keyData
                    primitive = Registry.getPrimitive(keyData.typeUrl, keyData.value, wrapper)
                } catch (e: GeneralSecurityException) {
                    // skip if primitive not supported
                    if (!e.message!!.contains("No key manager found for key type ") &&
                        !e.message!!.contains(" not supported by key manager of type ")
                    ) {
                        throw e
                    }
                    primitive = null
                }
                val entries = second as List<*>
                val fullPrimitive: Any?
                if (entries[keyIndex] != null) {
                    val keyObject = (entries[keyIndex] as KeyEntry).key
                    fullPrimitive = try {
                        Registry.getKeyPrimitive(keyObject, wrapper)
                    } catch (e: GeneralSecurityException) {
                        null
                    }
                } else {
                    fullPrimitive = null
                }
                // The primary flag is decided by the key's ID, so every enabled key with the
                // primary ID is passed as primary.
                if (key.keyId == keyset.primaryKeyId) {
                    builder.c(fullPrimitive, primitive, key, true)
                } else {
                    builder.c(fullPrimitive, primitive, key, false)
                }
            }
        }
        val primitives = builder.b as ConcurrentHashMap<*, *>?
            ?: throw IllegalStateException("build cannot be called twice")
        val primary = builder.c as PrimitiveEntry?
        val annotations = builder.d as MonitoringAnnotations?
        val setPrimitiveClass = builder.a as Class<*>?
        val primitiveSet = ChainNode()
        primitiveSet.first = primitives
        primitiveSet.second = primary
        primitiveSet.third = annotations
        builder.b = null
        // The wrapper map is read again by primitiveClass, and it fails if the class has no
        // wrapper registered there.
        val wrappers = (com.google.crypto.tink.internal.n_2.b.a.get() as t_2).b
        if (!wrappers.containsKey(primitiveClass)) {
            throw GeneralSecurityException("No wrapper found for " + primitiveClass.name)
        }
        val primitiveWrapper = wrappers[primitiveClass] as PrimitiveWrapper
        // The wrapper's input primitive must equal the class the set was built for, otherwise wrap
        // is never called.
        if (!setPrimitiveClass!!.equals(primitiveWrapper.inputPrimitive()) ||
            !primitiveWrapper.inputPrimitive().equals(setPrimitiveClass)
        ) {
            throw GeneralSecurityException("Input primitive type of the wrapper doesn't match the type of primitives in the provided PrimitiveSet")
        }
        return primitiveWrapper.wrap(primitiveSet)
    }

    suspend fun fetchDepositCurrencies(
        identifier: String?,
        searchText: String?
    ): Any? = suspendCoroutine { continuation ->
        val client = ApiClient.shared
        val callback = ContinuationCallback(continuation, this, 0)
        // identifier is concatenated as is, so a null becomes the text "null" in the path.
        var url =
            ApiClient.BASE_URL + "v2/portfolios/" + identifier + "/deposit/currencies"
        // The search text is URI-encoded and appended only when non-empty. For example, "usd coin"
        // becomes "usd%20coin".
        if (!searchText.isNullOrEmpty()) {
            url += "?searchText=" + Uri.encode(searchText)
        }
        client.getDepositCurrencies(url, callback)
    }

    // Bits needed to encode all segments at the given version.
    fun getTotalBits(version: Version): Int {
        var size = 0
        // Each segment costs 4 mode bits plus its character count bits, and data bits are then
        // added according to the mode ordinal.
        for (node in first as ArrayList<ResultNode>) {
            val mode = node.mode
            val characterCountBits = mode.getCharacterCountBits(version)
            var bits = characterCountBits + 4
            val characterLength = node.characterLength
            when (mode.ordinal) {
                // Example for ordinal 4: with 8 count bits and a byteLength of 3, the segment
                // costs 8 + 4 + 24 = 36 bits.
                6 -> bits += characterLength * 13
                // For an odd character count, 6 more bits are added to the value from
                // addScaledQuotient.
                2 -> bits = Arith.addScaledQuotient(characterLength, 2, 11, bits) +
                        (if (characterLength % 2 == 1) 6 else 0)
                // The remainder of the length divided by 3 picks the extra bits: 1 adds 4, 2 adds
                // 7, 0 adds none. Example: length 7 leaves remainder 1, so 4 bits are added.
                1 -> {
                    var remainderBits = 4
                    val scaled = Arith.addScaledQuotient(characterLength, 3, 10, bits)
                    val remainder = characterLength % 3
                    if (remainder != 1) {
                        remainderBits = if (remainder == 2) 7 else 0
                    }
                    bits = scaled + remainderBits
                }
                4 -> bits += node.byteLength() * 8
                // Ordinal 5 costs its count bits plus 12, replacing the 4-bit mode header.
                // Ordinals not listed cost only the header.
                5 -> bits = characterCountBits + 12
                else -> {}
            }
            size += bits
        }
        return size
    }

    // onSpeechResult is in PortfolioDataSource.kt

    fun checkEmojiSupport(
        input: CharSequence,
        start: Int,
        end: Int,
        metadata: EmojiMetadata
    ): Boolean {
        // The low two flag bits cache the result: 0 means unchecked, 2 supported, 1 unsupported.
        // So the expensive glyph test runs at most once per metadata object.
        if ((metadata.flags and 0x3) == 0) {
            val glyphChecker = third as GlyphChecker
            val item = metadata.metadataItem()
            val offset = item.offset(8)
            // Reads a short from field slot 8 of the metadata item, and uses 0 when the field is
            // absent.
            val sdkAdded: Short = if (offset != 0) item.buffer.getShort(offset + item.position) else 0
            val support = glyphChecker as DefaultGlyphChecker
            val sdk = Build.VERSION.SDK_INT
            val doesSupportEmoji: Boolean
            // Below API 23, an emoji added in a later SDK than the device's is treated as
            // unsupported without measuring.
            if (sdk < 23 && sdkAdded > sdk) {
                doesSupportEmoji = false
            } else {
                // A per-thread StringBuilder is created on first use and cleared before each use,
                // so concurrent callers never share a buffer.
                val threadLocal = DefaultGlyphChecker.STRING_BUILDER
                if (threadLocal.get() == null) {
                    threadLocal.set(StringBuilder())
                }
                val builder = threadLocal.get() as StringBuilder
                builder.setLength(0)
                var index = start
                while (index < end) {
                    builder.append(input[index])
                    index++
                }
                doesSupportEmoji = PaintCompat.hasGlyph(support.paint, builder.toString())
            }
            // Bit 0x4 is kept and the result bit is set. Example: flags 0x4, with a glyph found,
            // become 0x6 and the method returns true.
            val checkResult = metadata.flags and 0x4
            metadata.flags = if (doesSupportEmoji) checkResult or 0x2 else checkResult or 0x1
        }
        return (metadata.flags and 0x3) == 0x2
    }

    fun mapPortfolio(dto: PortfolioDto, parentId: String?): PortfolioItem? {
        val typeMapper = first as PortfolioTypeMapper
        val type: PortfolioType = typeMapper.toPortfolioType(dto.type)
        val typeValue = dto.type
        var item: PortfolioItem? = null
        val currency: String?
        if (typeValue == null || typeValue != 5 || dto.connectionId == null) {
            currency = dto.currency
        } else {
            val subPortfolios = dto.subPortfolios
            val currencies: Set<String?> = if (subPortfolios != null) {
                subPortfolios.asSequence().map { it.currency }.toSet()
            } else {
                emptySet()
            }
            // Example: sub-portfolios in USD and USD give USD, while USD and EUR give null. No
            // sub-portfolios also gives null, since the set is then empty.
            currency = if (currencies.size == 1) currencies.first() else null
        }
        val id = dto.id
        // A DTO without an ID maps to null, and the recursive call drops such children from their
        // parent.
        if (id != null) {
            val name = dto.name ?: ""
            val itemType = typeMapper.toPortfolioType(dto.type)
            val subPortfolios = dto.subPortfolios
            val children: List<PortfolioItem> = if (subPortfolios != null) {
                val mapped = ArrayList<PortfolioItem>()
                for (subPortfolio in subPortfolios) {
                    // Each child is mapped with this DTO's ID as its parentId, to any nesting
                    // depth.
                    val child = mapPortfolio(subPortfolio, id)
                    if (child != null) {
                        mapped.add(child)
                    }
                }
                mapped
            } else {
                emptyList()
            }
            val connectionId = dto.connectionId
            var icon = dto.icon
            if (icon == null) {
                // Only used when the DTO has no icon. The URL is built from the connection, the
                // mapped type and the currency worked out above.
                icon = (second as IconUrlBuilder).build(dto.connectionId, type, currency)
            }
            val currencySymbol = if (currency != null) CurrencyUtils.formatCurrency(currency, 2) else null
            val differsFromName = if (currency != null) {
                // Holds true when the currency code does not match the portfolio name. A missing
                // name is compared as an empty string.
                !CurrencyUtils.matches(currency, dto.name ?: "")
            } else {
                false
            }
            val pinned = dto.pinned ?: false
            // Children get display flags 26 and top-level items get 0.
            val displayFlags = if (parentId != null) 26 else 0
            item = PortfolioItem(
                id, name, icon, itemType, currency, parentId, currencySymbol,
                differsFromName, connectionId, children, pinned, displayFlags
            )
        }
        return item
    }

    fun segmentEmojiSequences(
        findMarkedForMovement: CharSequence,
        match: Int,
        matchType: Int,
        selectionModel: Int,
        translationGroup: Boolean,
        clusterer: EmojiProcessCallback
    ): Any? {
        // A state engine approximating valid emoji syntax.
        var match = match
        // Walks code points through the trie from the MetadataRepo root. The parameters are, in
        // order: text, start, end, maximum number of emoji to report, whether to report supported
        // emoji too, and the callback.
        val stateEngine = ProcessorStateMachine(
            (second as MetadataRepo).rootNode as MetadataNode,
            false,
            null
        )
        var codePoint = Character.codePointAt(
            findMarkedForMovement, match
        )
        var numAccepted = 0
        var isEmoji = true
        var charIndex = match
        // Stops at the end index, after the maximum count is reported, or when the callback
        // returns false.
        while (charIndex < matchType && numAccepted < selectionModel && isEmoji) {
            val children = (stateEngine.state as MetadataNode).children
            val state =
                if (children == null) null else children.get(codePoint) as MetadataNode?
            val accepted: Int
            // The local accepted code means: 1, no emoji here, so restart one code point further;
            // 2, the code point is consumed and the sequence goes on; 3, a finished emoji is ready
            // to flush.
            if (stateEngine.status != 2) {
                if (state == null) {
                    stateEngine.reset()
                    accepted = 1
                } else {
                    stateEngine.status = 2
                    stateEngine.state = state
                    stateEngine.depth = 1
                    accepted = 2
                }
            } else if (state != null) {
                stateEngine.state = state
                stateEngine.depth++
                accepted = 2
            } else if (codePoint == 0xFE0E) {
                stateEngine.reset()
                accepted = 1
            } else if (codePoint != 0xFE0F) {
                val current = stateEngine.state as MetadataNode
                if (current.metadata != null) {
                    // A single code point counts as an emoji only in emoji style. A sequence of
                    // two or more code points counts whenever its node has metadata.
                    if (stateEngine.depth == 1) {
                        if (!stateEngine.isEmojiStyle()) {
                            stateEngine.reset()
                            accepted = 1
                        } else {
                            stateEngine.flushNode = stateEngine.state as MetadataNode
                            stateEngine.reset()
                            accepted = 3
                        }
                    } else {
                        stateEngine.flushNode = current
                        stateEngine.reset()
                        accepted = 3
                    }
                } else {
                    stateEngine.reset()
                    accepted = 1
                }
            } else {
                // fe0f inside a sequence is a no-op
                accepted = 2
            }
            stateEngine.lastCodePoint = codePoint
            if (accepted != 1) {
                if (accepted == 2) {
                    // A consumed code point advances charIndex but skips the update of match
                    // below, so match stays at the sequence start.
                    charIndex = Character.charCount(codePoint) + charIndex
                    if (charIndex < matchType) {
                        codePoint = Character.codePointAt(findMarkedForMovement, charIndex)
                    }
                    continue
                }
                if (accepted != 3) {
                    continue
                }
                // Reported only when supported emoji are wanted too, or the system lacks the
                // glyph. Only reported emoji count toward the limit.
                if (translationGroup || !checkEmojiSupport(
                        findMarkedForMovement, match, charIndex, (stateEngine.flushNode as MetadataNode).metadata
                    )
                ) {
                    isEmoji = clusterer.handleEmoji(
                        findMarkedForMovement,
                        match,
                        charIndex,
                        (stateEngine.flushNode as MetadataNode).metadata
                    )
                    numAccepted++
                }
            } else {
                // After a failed match, scanning restarts one code point past the failed start,
                // not past the code points the trie consumed.
                charIndex = Character.charCount(Character.codePointAt(findMarkedForMovement, match)) + match
                if (charIndex < matchType) {
                    codePoint = Character.codePointAt(findMarkedForMovement, charIndex)
                }
            }
            // After a flush, the code point that ended the sequence is left unconsumed, so the
            // next pass examines it with the reset machine.
            match = charIndex
        }

        // Emoji entry is accepted at the end of input.
        if (stateEngine.status == 2 &&
            (stateEngine.state as MetadataNode).metadata != null &&
            (stateEngine.depth > 1 || stateEngine.isEmojiStyle()) && numAccepted < selectionModel && isEmoji &&
            // And we meet at least one of these conditions:
            // 1) Emoji are desired at the end of input even if unsupported.
            // 2) Emoji are supported by the system.
            (translationGroup || !checkEmojiSupport(
                findMarkedForMovement, match, charIndex, (stateEngine.state as MetadataNode).metadata
            ))
        ) {
            // A sequence still open at the end index is flushed under the same rules, and the
            // callback's return value is ignored here.
            clusterer.handleEmoji(findMarkedForMovement, match, charIndex, (stateEngine.state as MetadataNode).metadata)
        }
        return clusterer.getResult()
    }

    fun set(value: Any?) {
        val id = Thread.currentThread().id
        // The main thread's value lives in third and is written without locking, so only the main
        // thread should touch that path.
        if (id == MainThread.ID) {
            third = value
        } else {
            // Other threads serialize writes on second. An existing slot for the thread ID is
            // overwritten in place.
            synchronized(second!!) {
                val map = (first as AtomicReference<Any?>).get() as ThreadMap
                val index = map.find(id)
                if (index >= 0) {
                    map.values[index] = value
                    return
                }
                (first as AtomicReference<Any?>).set(map.newWith(id, value))
            }
        }
    }

    // setBackendName is in PortfolioDataSource.kt

    override fun getCurrent(): TextLocaleList {
        // The cached list is rebuilt when the platform returns a different LocaleList object. The
        // check uses identity, so an equal but new object still triggers a rebuild.
        val list = LocaleList.getDefault()
        val cached = synchronized(third as SyncObject) {
            val current = second as TextLocaleList?
            if (current == null || list !== first) {
                val size = list.size()
                val locales = ArrayList<TextLocale>(size)
                for (i in 0 until size) {
                    locales.add(TextLocale(list[i]))
                }
                val localeList = TextLocaleList(locales)
                first = list
                second = localeList
                // Returns from inside the synchronized block, so the new list and its key are
                // stored together under the same lock.
                return localeList
            }
            current
        }
        return cached
    }

    override fun messagesAvailable(producer: MessageProducer) {
        // Drains the producer until next returns null, queueing each stream in arrival order.
        while (true) {
            val stream = producer.next() ?: return
            (third as ArrayDeque<InputStream>).add(stream)
        }
    }

    override fun release(instance: Any): Boolean {
        // Marks a Poolable as released before it is reset and returned to the inner pool. The
        // inner pool's answer is returned unchanged.
        if (instance is Poolable) {
            instance.verifier.released = true
        }
        (second as Resetter).reset(instance)
        return (third as Pool<Any>).release(instance)
    }

    override fun acquire(): Any? {
        var instance = (third as Pool<Any>).acquire()
        // An empty inner pool falls back to the factory. The creation is logged only when verbose
        // logging is on for the tag FactoryPools.
        if (instance == null) {
            instance = (first as Factory).create()
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                Log.v("FactoryPools", "Created new " + instance!!.javaClass)
            }
        }
        // Cleared on every acquire, whether the instance was pooled or new.
        if (instance is Poolable) {
            instance.verifier.released = false
        }
        return instance
    }

    override fun parseLanguageTag(languageTag: String): Locale {
        val locale = Locale.forLanguageTag(languageTag)
        // forLanguageTag returns the undetermined locale rather than throwing on a malformed tag.
        // Example: "en_US" resolves to "und" and triggers the warning.
        if (locale.toLanguageTag() == "und") {
            TextLog.warn(
                "Locale",
                "The language tag " + languageTag +
                        " is not well-formed. Locale is resolved to Undetermined. Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'."
            )
        }
        return locale
    }

    override fun deframerClosed(hasPartialMessage: Boolean) {
        // Each deframer callback wraps its arguments in a task and runs it on the transport thread
        // instead of the calling thread.
        val task = DeframerClosedTask(this, hasPartialMessage, 2)
        (first as StreamTransportState).runOnTransportThread(task)
    }

    override fun bytesRead(numBytes: Int) {
        val task = BytesReadTask(numBytes, 1, this)
        (first as StreamTransportState).runOnTransportThread(task)
    }

    override fun deframeFailed(cause: Throwable) {
        val task = DeframeFailedTask(1, this, cause)
        (first as StreamTransportState).runOnTransportThread(task)
    }

    override fun endTracks() {
        (first as ExtractorOutput).endTracks()
    }

    fun build(): TransportContext {
        // backendName in first and priority in third are required, while the extras in second may
        // be null. Example: if both are missing, the message is "Missing required properties:
        // backendName priority".
        var missing = if (first == null) " backendName" else ""
        if (third == null) {
            missing += " priority"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return TransportContext(first as String, second as ByteArray?, third as Priority)
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesGcmKey(): AesGcmKey {
        val parameters = first as AesGcmParameters?
        if (parameters != null) {
            val keyMaterial = second as SecretBytes?
            if (keyMaterial != null) {
                val length = (keyMaterial.bytes as Bytes).array.size
                // The key material length must equal the size the parameters declare.
                if (parameters.keySizeBytes != length) {
                    throw GeneralSecurityException("Key size mismatch")
                }
                val noPrefix = AesGcmVariant.NO_PREFIX
                val keyVariant = parameters.variant
                // An ID requirement must be present exactly when the variant is not NO_PREFIX.
                // Both mismatches are rejected.
                val idRequirement = third as Int?
                if (keyVariant != noPrefix && idRequirement == null) {
                    throw GeneralSecurityException(
                        "Cannot create key without ID requirement with parameters with ID requirement"
                    )
                }
                if (keyVariant == noPrefix && idRequirement != null) {
                    throw GeneralSecurityException(
                        "Cannot create key with ID requirement with parameters without ID requirement"
                    )
                }
                if (keyVariant == noPrefix) {
                    val headerBytes = ByteArray(0)
                    Bytes.copyFrom(headerBytes)
                } else if (keyVariant == AesGcmVariant.CRUNCHY) {
                    // ByteBuffer writes big-endian, so CRUNCHY with ID 0x01020304 gives the header
                    // 00 01 02 03 04, and TINK below gives 01 01 02 03 04.
                    val headerBytes = ByteBuffer.allocate(5).put(0.toByte())
                        .putInt(idRequirement as Int).array()
                    Bytes.copyFrom(headerBytes)
                } else {
                    if (keyVariant != AesGcmVariant.TINK) {
                        throw IllegalStateException(
                            "Unknown AesGcmParameters.Variant: " + (first as AesGcmParameters).variant
                        )
                    }
                    val headerBytes = ByteBuffer.allocate(5).put(1.toByte())
                        .putInt(idRequirement as Int).array()
                    Bytes.copyFrom(headerBytes)
                }
                return AesGcmKey()
            }
        }
        throw GeneralSecurityException("Cannot build without parameters and/or key material")
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesCmacKey(): AesCmacKey {
        val parameters = first as AesCmacParameters?
        if (parameters != null) {
            val keyMaterial = second as SecretBytes?
            if (keyMaterial != null) {
                val length = (keyMaterial.bytes as Bytes).array.size
                // The same size and ID requirement rules as the AES-GCM builder apply.
                if (parameters.keySizeBytes != length) {
                    throw GeneralSecurityException("Key size mismatch")
                }
                val noPrefix = MacVariant.CMAC_NO_PREFIX
                val keyVariant = parameters.variant
                val idRequirement = third as Int?
                if (keyVariant != noPrefix && idRequirement == null) {
                    throw GeneralSecurityException(
                        "Cannot create key without ID requirement with parameters with ID requirement"
                    )
                }
                if (keyVariant == noPrefix && idRequirement != null) {
                    throw GeneralSecurityException(
                        "Cannot create key with ID requirement with parameters without ID requirement"
                    )
                }
                val head: Bytes
                if (keyVariant == noPrefix) {
                    val headerBytes = ByteArray(0)
                    head = Bytes.copyFrom(headerBytes)
                } else if (keyVariant != MacVariant.CMAC_LEGACY && keyVariant != MacVariant.CMAC_CRUNCHY) {
                    if (keyVariant != MacVariant.CMAC_TINK) {
                        throw IllegalStateException(
                            "Unknown AesCmacParametersParameters.Variant: " + (first as AesCmacParameters).variant
                        )
                    }
                    head = Bytes.copyFrom(
                        ByteBuffer.allocate(5).put(1.toByte())
                            .putInt(idRequirement as Int)
                            .array()
                    )
                } else {
                    head = Bytes.copyFrom(
                        ByteBuffer.allocate(5).put(0.toByte())
                            .putInt(idRequirement as Int)
                            .array()
                    )
                }
                return AesCmacKey(first as AesCmacParameters, head)
            }
        }
        throw GeneralSecurityException("Cannot build without parameters and/or key material")
    }

    override fun track(id: Int, type: Int): TrackOutput {
        val output = first as ExtractorOutput
        // Only type 3 tracks are wrapped. All other types go straight to the underlying output.
        if (type != 3) {
            return output.track(id, type)
        }
        val outputs = third as SparseArray<SubtitleTranscodingTrackOutput>
        val existing = outputs.get(id)
        if (existing != null) {
            return existing
        }
        // The wrapper is built around the underlying track once and cached under the ID for later
        // calls.
        val created = SubtitleTranscodingTrackOutput(output.track(id, type), second as SubtitleParserFactory)
        outputs.put(id, created)
        return created
    }

    @Throws(GeneralSecurityException::class)
    fun buildHmacKey(): HmacKey {
        val parameters = first as HmacParameters?
        if (parameters != null) {
            val keyMaterial = second as SecretBytes?
            if (keyMaterial != null) {
                val length = (keyMaterial.bytes as Bytes).array.size
                // The same size and ID requirement rules as the other key builders apply.
                if (parameters.keySizeBytes != length) {
                    throw GeneralSecurityException("Key size mismatch")
                }
                val noPrefix = MacVariant.HMAC_NO_PREFIX
                val keyVariant = parameters.variant
                val idRequirement = third as Int?
                if (keyVariant != noPrefix && idRequirement == null) {
                    throw GeneralSecurityException(
                        "Cannot create key without ID requirement with parameters with ID requirement"
                    )
                }
                if (keyVariant == noPrefix && idRequirement != null) {
                    throw GeneralSecurityException(
                        "Cannot create key with ID requirement with parameters without ID requirement"
                    )
                }
                val head: Bytes
                if (keyVariant == noPrefix) {
                    val headerBytes = ByteArray(0)
                    head = Bytes.copyFrom(headerBytes)
                } else if (keyVariant != MacVariant.HMAC_LEGACY && keyVariant != MacVariant.HMAC_CRUNCHY) {
                    if (keyVariant != MacVariant.HMAC_TINK) {
                        throw IllegalStateException(
                            "Unknown HmacParameters.Variant: " + (first as HmacParameters).variant
                        )
                    }
                    head = Bytes.copyFrom(
                        ByteBuffer.allocate(5).put(1.toByte())
                            .putInt(idRequirement as Int)
                            .array()
                    )
                } else {
                    head = Bytes.copyFrom(
                        ByteBuffer.allocate(5).put(0.toByte())
                            .putInt(idRequirement as Int)
                            .array()
                    )
                }
                return HmacKey(first as HmacParameters, head)
            }
        }
        throw GeneralSecurityException("Cannot build without parameters and/or key material")
    }

    override fun onFailure(t: Throwable) {
        (third as CaptureSession).pendingFuture = null
        val configs = first as MutableList<androidx.camera.core.impl.j_2>
        // Each pending config is passed to second and the list is then cleared, so the same
        // configs are not handled again on a later failure.
        if (!configs.isEmpty()) {
            for (config in configs) {
                (second as androidx.camera.core.impl.v_2).k(config)
            }
            configs.clear()
        }
    }

    override fun onSuccess(result: Void?) {
        (third as CaptureSession).pendingFuture = null
    }

    override fun seekMap(seekMap: SeekMap) {
        (first as ExtractorOutput).seekMap(seekMap)
    }

    fun register() {
        // Does nothing unless a listener is set and the key is non-empty. Registering the same
        // listener twice under one key keeps one entry.
        if (first != null && !TextUtils.isEmpty(second as String?)) {
            synchronized((third as ListenerRegistry).listenersByKey) {
                val set: MutableSet<Listener>
                if ((third as ListenerRegistry).listenersByKey.containsKey(second as String)) {
                    set = (third as ListenerRegistry).listenersByKey.get(second as String) as MutableSet<Listener>
                } else {
                    set = HashSet()
                    (third as ListenerRegistry).listenersByKey.put(second as String, set)
                }
                if (!set.contains(first as Listener)) {
                    set.add(first as Listener)
                }
            }
        }
    }

    fun linkOutput(input: SurfaceEdge, entry: Map.Entry<*, *>) {
        val output = entry.value as SurfaceEdge
        val resolution = input.streamSpec.resolution
        val cropRect = (entry.key as OutConfig).cropRect
        // The camera is passed on only when the input edge has a camera transform. Otherwise the
        // output info gets null.
        val camera = if (input.hasCameraTransform) second as x_2? else null
        val rotationDegrees = (entry.key as OutConfig).rotationDegrees
        val mirroring = (entry.key as OutConfig).mirroring
        val outputInfo = SurfaceOutputInfo(resolution, cropRect, camera, rotationDegrees, mirroring)
        val format = (entry.key as OutConfig).format
        // Must run on the main thread, on an open output that has not been linked yet. A second
        // link attempt fails the state check.
        Threads.checkMainThread()
        output.checkNotClosed()
        StateChecks.checkState("Consumer can only be linked once.", !output.consumerLinked)
        output.consumerLinked = true
        val surface = output.settableSurface
        // The surface future is transformed into the output on the main-thread executor, and the
        // callback is attached on that executor too.
        val future = Futures.transformAsync(
            surface.surfaceFuture(),
            SurfaceOutputFunction(output, surface, format, outputInfo, null),
            CameraExecutors.mainThreadExecutor()
        )
        val callback = LinkCallback(14, this, output, false)
        val executor = CameraExecutors.mainThreadExecutor()
        future.addListener(CallbackListener(0, future, callback), executor)
    }

    override fun attachCompleter(completer: Completer<Any>): Any? {
        // The cancellation listener runs on a direct executor, so it executes on whichever thread
        // cancels.
        completer.addCancellationListener(CancelRunnable(this, 3), CameraExecutors.directExecutor())
        (third as HandlerScheduledFuture).completerRef.set(completer)
        // The returned text only labels the future, using the callable's toString.
        return "HandlerScheduledFuture-" + (second as Callable<*>).toString()
    }

    override fun toString(): String {
        return when (variant) {
            2 -> KeysetUtil.getKeysetInfo(first as Keyset).toString()
            21 -> {
                val helper = MoreObjects.toStringHelper(this)
                // The option rows are printed with deepToString, so each [key, value] pair shows
                // its contents rather than array identities.
                helper.add(first as List<*>?, "addrs")
                helper.add(second as Attributes?, "attrs")
                helper.add(Arrays.deepToString(third as Array<Array<Any?>>?), "customOptions")
                helper.toString()
            }
            24 -> {
                val builder = StringBuilder()
                var previous: ResultNode? = null
                // Segments are joined with commas, in the forward order built by the constructor.
                for (node in first as ArrayList<ResultNode>) {
                    if (previous != null) {
                        builder.append(",")
                    }
                    builder.append(node.toString())
                    previous = node
                }
                builder.toString()
            }
            else -> super.toString()
        }
    }

    fun handleDeepLinkEndpoint(endpoint: Uri?) {
        // A chained handler in first runs before this one, so handlers fire from the innermost
        // outward.
        val next = first as PortfolioDataSource?
        next?.handleDeepLinkEndpoint(endpoint)
        val notification = third as InAppNotification
        InAppLogger.printInfo()
        if (endpoint != null && endpoint.toString().isNotEmpty()) {
            val url = endpoint.toString()
            val startsWith = url.startsWith("action://")
            val context = notification.context
            if (startsWith) {
                val action = InAppAction.forName(url.replace("action://", ""))
                ActionHandler.execute(context, action)
            } else if (url.startsWith("itbl://")) {
                val action = InAppAction.forName(url.replace("itbl://", ""))
                ActionHandler.execute(context, action)
            } else if (url.startsWith("iterable://")) {
                if ("delete" == url.replace("iterable://", "")) {
                    notification.trackClose(
                        second as InAppMessage,
                        InAppCloseAction.DELETE_BUTTON,
                        InAppLocation.IN_APP
                    )
                }
            } else {
                // Any other URL becomes an openUrl action. If building the JSON fails, a null
                // action is passed to the handler.
                var action: InAppAction? = null
                try {
                    val json = JSONObject()
                    json.put("type", "openUrl")
                    json.put("data", url)
                    action = InAppAction(json)
                } catch (e: JSONException) {
                }
                ActionHandler.execute(context, action)
            }
        }
        // The dismiss time is recorded and the notification dismissed for every call, including a
        // null or empty endpoint.
        notification.lastDismissTime = System.currentTimeMillis()
        notification.dismiss()
    }

    fun get(): Any? {
        val id = Thread.currentThread().id
        val value: Any?
        if (id == MainThread.ID) {
            value = third
        } else {
            val map = (first as AtomicReference<Any?>).get() as ThreadMap
            val index = map.find(id)
            value = if (index >= 0) map.values[index] else null
        }
        return value
    }

    suspend fun fetchCoinChart(
        coinId: String?,
        symbol: String?,
        period: ChartPeriod?,
        currency: String?,
        exchange: String?
    ): Any? = suspendCoroutine { continuation ->
        val requestHelper = third as ChartRequestHelper
        // A non-null exchange selects the perpetual chart by symbol. Otherwise the candle chart is
        // fetched by coinId, and ChartCallback's last argument tells the two paths apart.
        if (exchange != null) {
            val client = ApiClient.shared
            client.getPerpetualChart(
                symbol,
                requestHelper.periodParam(period),
                exchange,
                currency,
                ChartCallback(continuation, this, period, coinId, 0)
            )
        } else {
            val client = ApiClient.shared
            val periodParam = requestHelper.periodParam(period)
            val callback = ChartCallback(continuation, this, period, coinId, 1)
            // currency is concatenated as is, so null appears as the text "null".
            val url =
                ApiClient.BASE_URL + "v2/coin_chart/" + coinId + "/candle?type=" + periodParam + "&currency=" + currency
            client.getCoinChart(url, callback)
        }
    }

    fun findCustomOption(): Any? {
        val key = OptionKeys.DEFAULT_KEY
        var index = 0
        while (true) {
            val options = third as Array<Array<Any?>>
            if (index >= options.size) {
                return null
            }
            // Rows are scanned in order and the first row whose key equals DEFAULT_KEY wins. A
            // stored null value cannot be told apart from a missing key.
            if (key.equals(options[index][0])) {
                return options[index][1]
            }
            index++
        }
    }
}
