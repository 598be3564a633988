// The rest of app.shared.HeaderViewHolder: its converter kind (mapToAnalytics, the profit/loss
// card's rows: Converter.map, constructed by app.converter.TypeConverter), the search rows' buildSearchItem (the
// search store's resourceProvider) and the constructors that take only built types are in HeaderViewHolder.kt.
// What waits here is R8-merged library code that no built or pending file constructs: ML Kit barcode
// scanning and its CameraX analyzer, Camera2 session compat, Sentry client reports, Crashlytics' cached-report task, Coil's strong/weak memory cache, Glide's bitmap disk encoder, an AtomicFile, a
// subtitle cue timeline, BSON codecs, a Wire adapter cache, a Hilt scope-context wrapper, Rx observer slots, a
// coroutine mutex and a timer cancel. Their classes (app.scanner.*, app.camera.*, app.cameraparams.*, app.camerax.*,
// app.imagecache.*, app.encoding.*, app.crashstore.*, app.codecs.*, app.wire.*, app.scopes.*, ... about 80) are in
// no file.
package app.shared

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.Surface

import app.adapter2.ObjectAdapter
import analytics.model.AnalyticsProfitLoss
import app.analytics.DebugLog
import app.analytics.DetectionCallable
import home.model.SearchItemDataModel
import app.analytics.ViewUtils
import app.barcode.ScannerOptions
import app.bitmaps.BitmapResource
import app.bson.ValueType
import app.callbacks.CallbackResult
import app.camera.CameraAccessError
import app.camera.CameraHandlerHolder
import app.camera.SessionStateCallback
import app.camera.SizedResultContinuation
import app.cameraparams.OutputConfig
import app.cameraparams.SessionConfig
import app.camerax.FrameAnalyzer
import app.camerax.ImageFrame
import app.codecconfig.CodecConfigError
import app.codecconfig.CodecLookup
import app.codecs.TypeClassMap
import app.codecs.ValueCodec
import app.coins.dto.CoinModel2
import app.collections.EmptyMapping
import app.common.CurrencyFormatter
import app.crashstore.FileStore
import app.crashstore.ReportPersistence
import app.descriptors.PropertyDescriptor
import app.dispatch.DispatchRunnable
import app.dispatch5.CallbackDispatcher
import app.dispatch7.ResourceDispatcher
import app.encoding.DiskEncoder
import app.encoding.EncodeOptions
import app.encoding.EncodingMode
import app.envelopes.EnvelopeData
import app.errors.ErrorRunnable
import app.failures.CompositeFailure
import app.functions.ResultHandler
import app.guards.Guard
import app.holders.CurrencySettings
import app.imagecache.CacheEntry
import app.imagecache.CachedValue
import app.imagecache.ImageCacheHolder
import app.imagecache.StrongCacheMap
import app.imagecache.WeakBitmapCache
import app.mapper.Converter
import app.mapper.ModelMapper
import app.mapping.SessionHandler
import app.media.MediaChecks
import app.media.MediaSearch
import app.media.SafeFileOutputStream
import app.messages.AdapterKey
import app.mlkit.DetectorException
import app.mlkitcore.ComponentRegistry
import app.mutex.ExclusiveBlock
import app.mutex.MutationGate
import app.observers.ResultObserver
import app.origins.ContextFactory
import app.origins.OriginAwareContext
import app.pools.BitmapPoolHandle
import app.portfolio5.SearchItemDataDto
import app.priority.MutationPriority
import app.reactive.Cancelable
import app.reactiveutil.CancelableHelper
import app.resources.ResourceHandle
import app.scanner.ScannerAvailability
import app.scanner.ScannerClient
import app.scanner.ScannerClientFactory
import app.scanner.ScannerEngine
import app.scopes.ContextWrapper
import app.scopes.CreatorContext
import app.scopes.OriginResolver
import app.scopes.ScopeContext
import app.scrolling.ScrollBlock
import app.scrolling.ScrollableTarget
import app.subtitles.SubtitleCue
import app.tasks2.ScrollEventHandler
import app.text.TextHelpers
import app.time.Clock
import app.timeline.CueTimeline
import app.tracking.LambdaCallback
import app.ui.callbacks2.LambdaDispatcher
import app.vision.VisionImage
import app.wire.AdapterFactory
import app.wire.MessageAdapter

import coil.memory.MemoryCache

import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsProfitLossModel
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_vision_barcode.zzxa
import com.google.android.gms.internal.mlkit_vision_common.zzms
import com.google.android.gms.internal.mlkit_vision_common.zzmu
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

import io.sentry.DataCategory
import io.sentry.SentryEnvelopeHeader
import io.sentry.SentryEnvelopeItem
import io.sentry.SentryItemType
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.clientreport.ClientReport
import io.sentry.clientreport.ClientReportKey
import io.sentry.clientreport.DiscardReason
import io.sentry.clientreport.DiscardedEvent
import io.sentry.clientreport.IClientReportRecorder

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.abs
/**
 * Each constructor puts different objects into primary and secondary, and each method casts those
 * two slots to the types it needs. A method therefore works only on an instance whose slots hold
 * those types. For example, the client-report methods need an ObjectAdapter in primary and
 * SentryOptions in secondary, as the SentryOptions constructor sets them. The file methods need
 * File values in both slots.
 */
class HeaderViewHolder : SuccessContinuation<Any?, Any?>, FrameAnalyzer, IClientReportRecorder,
    CueTimeline, ImageCacheHolder, DiskEncoder, ContextWrapper, ResultObserver, ScrollableTarget {
    // What these two slots hold depends on the constructor that was used.
    @JvmField
    var primary: Any? = null

    /**
     * putAnnotation creates this slot on first use when it is null, and drop reads a null slot as
     * an empty property map.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * The callback goes into primary. A new ScannerClient goes into secondary, and processImage
     * later casts secondary back to ScannerClient to run detection.
     */
    constructor(callback: ResultHandler) {
        this.primary = callback
        // Combine the requested barcode format flags.
        val formats = intArrayOf(4096, 16)
        // The loop ORs the two array entries into the starting value 256, so combined becomes 256
        // | 4096 | 16 = 4368 before it is passed to ScannerOptions.
        var combined = 256
        for (i in 0 until 2) {
            combined = combined or formats[i]
        }
        val options = ScannerOptions(combined)
        Preconditions.checkNotNull(options, "You must provide a valid BarcodeScannerOptions.")
        // The engine comes from the factory's cache, looked up with these options as the key. The
        // executor comes from the factory's executor selector.
        val factory = ComponentRegistry.getInstance().get(ScannerClientFactory::class.java) as ScannerClientFactory
        // The last argument gets one of two labels, chosen by ScannerAvailability.isBundled().
        this.secondary = ScannerClient(
            options,
            factory.scannerCache.get(options) as ScannerEngine,
            factory.executorSelector.provider.get() as Executor,
            zzxa.zzb(if (!ScannerAvailability.isBundled()) "play-services-mlkit-barcode-scanning" else "barcode-scanning"),
        )
    }

    /**
     * With kind 16, secondary holds EmptyMapping.INSTANCE. Any other kind gets a new
     * LinkedHashMap, which resolveAdapter reads as its adapter cache. The list is stored as is in
     * both cases.
     */
    constructor(list: List<*>?, kind: Int) {
        when (kind) {
            16 -> {
                val empty = EmptyMapping.INSTANCE
                this.primary = list
                this.secondary = empty
            }
            else -> {
                this.primary = list
                this.secondary = LinkedHashMap<Any?, Any?>()
            }
        }
    }

    /**
     * The ObjectAdapter's payload is read as the map from ClientReportKey to AtomicLong counters
     * by recordDroppedCount and attachReportToEnvelope. The options supply the logger and
     * serializer.
     */
    constructor(options: SentryOptions) {
        this.secondary = options
        this.primary = ObjectAdapter(0.toByte(), 8)
    }

    /**
     * The table has 256 slots indexed by ValueType.value and is filled eagerly from the registry.
     * A type whose codec lookup throws CodecConfigError keeps a null slot, and getCodec reports it
     * when that type is asked for.
     */
    constructor(typeClassMap: TypeClassMap, registry: CodecLookup) {
        this.secondary = arrayOfNulls<ValueCodec>(256)
        // Both arguments are checked before use, so a null map or registry stops construction
        // before the table is filled.
        Guard.notNull(typeClassMap, "bsonTypeClassMap")
        this.primary = typeClassMap
        Guard.notNull(registry, "codecRegistry")
        for (type in typeClassMap.mapping.keys as Set<ValueType>) {
            val mappedClass = typeClassMap.classFor(type)
            if (mappedClass != null) {
                try {
                    (this.secondary as Array<ValueCodec?>)[type.value] = registry.get(mappedClass)
                } catch (ignored: CodecConfigError) {
                }
            }
        }
    }

    /**
     * heroShared reads the device from primary and takes the Handler it passes to
     * createCaptureSession from the holder in secondary.
     */
    constructor(device: CameraDevice, handlerHolder: CameraHandlerHolder) {
        this.primary = device
        this.secondary = handlerHolder
    }


    /**
     * Handler.post runs the chosen runnable on the handler's thread. A code of 0 sends the result
     * value to the target. Any other code sends an ErrorRunnable that carries that code.
     */
    fun onCallbackResult(result: CallbackResult) {
        val code = result.code
        val handler = this.secondary as Handler
        val target = this.primary as ScrollEventHandler
        if (code == 0) {
            handler.post(DispatchRunnable(27, target, result.value))
        } else {
            handler.post(ErrorRunnable(code, 4, target))
        }
    }

    /**
     * Restores the backup file over the base file, if a backup exists, and opens the base file for reading.
     */
    @Throws(FileNotFoundException::class)
    fun openRenamedFile(): FileInputStream {
        // If a backup exists, it replaces the base file before reading. Whatever the base file
        // held, such as an unfinished write, is discarded in favour of the backup.
        val backupFile = this.secondary as File
        val exists = backupFile.exists()
        val baseFile = this.primary as File
        if (exists) {
            baseFile.delete()
            backupFile.renameTo(baseFile)
        }
        return DebugLog.wrapInputStream(baseFile, FileInputStream(baseFile))
    }

    /**
     * Adds the quantity to the stored counter for the reason and category, if such a counter exists.
     */
    fun recordDroppedCount(reason: String?, category: String?, quantity: Long?) {
        // Only keys that already exist in the counter map are counted, and an unknown reason and
        // category pair is silently ignored. For example, a counter at 2 that receives quantity 3
        // becomes 5. A null quantity throws only when the counter exists.
        val key = ClientReportKey(reason, category)
        val counts = ((this.primary as ObjectAdapter).payload as io.sentry.util.e_2).a() as Map<*, *>
        val discardedCount = counts[key] as AtomicLong?
        if (discardedCount != null) {
            discardedCount.addAndGet(quantity!!)
        }
    }

    /**
     * A cached adapter is returned first. Otherwise the factories are tried in list order, and the
     * first one that returns without throwing is cached under the type and annotations key.
     */
    fun resolveAdapter(type: Type, annotations: Array<Annotation>): MessageAdapter {
        val key = AdapterKey(type, annotations)
        val adapterCache = this.secondary as LinkedHashMap<Any?, Any?>
        if (adapterCache.containsKey(key)) {
            return adapterCache[key]!! as MessageAdapter
        }
        val exceptions = ArrayList<Throwable>()
        for (factory in this.primary as List<AdapterFactory>) {
            val adapter = try {
                factory.create(type, annotations)
            } catch (t: Throwable) {
                // A factory that throws does not stop the search. Its error is kept for the
                // combined cause, and the next factory is tried.
                exceptions.add(t)
                continue
            }
            adapterCache[key] = adapter
            return adapter
        }
        // This point is reached only when every factory threw or the list was empty. In the empty
        // case the CompositeFailure has no causes.
        val cause = CompositeFailure(*exceptions.toTypedArray())
        throw IllegalStateException(
            "Cannot resolve message adapter for type: " + type + ", annotations: " + annotations + ".",
            cause,
        )
    }

    /**
     * Each discarded event from a report that was not delivered is added back into the live
     * counters. Through recordDroppedCount, only keys that already exist gain counts.
     */
    fun restoreClientReportCounts(previousClientReport: ClientReport?) {
        if (previousClientReport == null) {
            return
        }

        for (discardedEvent in previousClientReport.b as List<DiscardedEvent>) {
            recordDroppedCount(
                discardedEvent.a,
                discardedEvent.b,
                discardedEvent.c,
            )
        }
    }

    /**
     * Moves the base file to the backup file, if there is none yet, and opens the base file for writing.
     */
    @Throws(IOException::class)
    fun openAtomicFile(): SafeFileOutputStream {
        // Before the base file is rewritten, it is kept as the backup. openRenamedFile restores
        // that backup if the backup is still present on the next read.
        val mainFile = this.primary as File
        if (mainFile.exists()) {
            val backupFile = this.secondary as File
            if (!backupFile.exists()) {
                // A failed rename is only logged, and writing goes ahead without a backup.
                if (!mainFile.renameTo(backupFile)) {
                    MediaChecks.logWarning(
                        "AtomicFile",
                        "Couldn't rename file $mainFile to backup file $backupFile",
                    )
                }
            } else {
                // When a backup already exists, it is kept and the current base file is removed.
                mainFile.delete()
            }
        }
        val stream = try {
            SafeFileOutputStream(mainFile)
        } catch (e: FileNotFoundException) {
            // The parent directory may be missing; create it and try once more.
            val parentFile = mainFile.parentFile
            // The second open is tried only when the parent directory could be created. A null
            // parent or a false mkdirs result ends in an IOException that wraps the first error.
            if (parentFile == null || !parentFile.mkdirs()) {
                throw IOException(
                    "Couldn't create "
                            + mainFile,
                    e,
                )
            }
            try {
                SafeFileOutputStream(mainFile)
            } catch (ex: FileNotFoundException) {
                throw IOException("Couldn't create " + mainFile, ex)
            }
        }
        return stream
    }

    /**
     * Entries are keyed by annotation class, so a second annotation of the same class replaces the
     * first one.
     */
    fun putAnnotation(annotation: Annotation) {
        if (this.secondary == null) {
            this.secondary = HashMap<Any?, Any?>()
        }
        (this.secondary as HashMap<Any?, Any?>)[annotation.annotationClass.java] = annotation
    }

    /**
     * The incoming subscription is passed to CancelableHelper.setOnce together with the
     * AtomicReference held in secondary.
     */
    override fun onSubscribe(d: Cancelable) {
        CancelableHelper.setOnce(this.secondary as AtomicReference<Cancelable>, d)
    }

    /**
     * Levels 40 and above clear the strong cache, and levels 10 to 19 halve it. For example, size
     * 100 at level 15 trims to 50. Levels below 10 and from 20 to 39 change nothing.
     */
    override fun onTrimMemory(level: Int) {
        val cache = this.secondary as StrongCacheMap
        if (level >= 40) {
            cache.evictAll()
        } else if (level in 10 until 20) {
            cache.trimToSize(cache.size() / 2)
        }
    }

    /**
     * The times array must be sorted for the binary search. An index equal to the array length
     * means no time is at or after timeUs, and it is reported as -1.
     */
    override fun findOffset(timeUs: Long): Int {
        val times = this.secondary as LongArray
        val index: Int = MediaSearch.binarySearchCeil(times, timeUs, false)
        return if (index >= times.size) -1 else index
    }

    /**
     * Both bounds are checked before the read, so a negative index or one past the end fails in
     * MediaChecks.checkArgument rather than as an array error.
     */
    override fun getValueAt(index: Int): Long {
        MediaChecks.checkArgument(index >= 0)
        val times = this.secondary as LongArray
        MediaChecks.checkArgument(index < times.size)
        return times[index]
    }

    /**
     * A single lost event is recorded as a count of 1.
     */
    override fun recordLostEvent(reason: DiscardReason, category: DataCategory) {
        recordLostEvent(reason, category, 1L)
    }

    /**
     * Only the strong map is read here. A hit is copied into a CachedValue with the entry's bitmap
     * and extras, and a miss returns null.
     */
    override fun getCached(key: MemoryCache.Key): CachedValue? {
        val entry = (this.secondary as StrongCacheMap).get(key) as CacheEntry?
        return if (entry != null) CachedValue(entry.bitmap, entry.extras) else null
    }

    /**
     * The size is the number of cue start times in the array.
     */
    override fun size(): Int {
        return (this.secondary as LongArray).size
    }

    /**
     * The index from binarySearchFloor selects the cue in the parallel primary array. An index of
     * -1, or the SubtitleCue.EMPTY placeholder at that index, gives an empty list.
     */
    override fun getAllForTimestamp(timeUs: Long): List<*> {
        val index: Int = MediaSearch.binarySearchFloor(this.secondary as LongArray, timeUs, false)
        if (index != -1) {
            val cue = (this.primary as Array<SubtitleCue>)[index]
            if (cue !== SubtitleCue.EMPTY) {
                return Collections.singletonList(cue)
            }
        }
        return Collections.emptyList<Any>()
    }

    /**
     * A bitmap no larger than the strong cache's maxSize is stored there. For example, with
     * maxSize 1000, a 1200-byte bitmap goes to the weak cache. Any older strong entry under that
     * key is removed first, so a lookup does not return the old bitmap.
     */
    override fun putBitmap(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<*, *>) {
        val bitmapSize = ViewUtils.getAllocationSize(bitmap)
        val cache = this.secondary as StrongCacheMap
        if (bitmapSize <= cache.maxSize()) {
            cache.put(key, CacheEntry(bitmap, extras, bitmapSize))
        } else {
            cache.remove(key)
            (this.primary as WeakBitmapCache).set(key, bitmap, extras, bitmapSize)
        }
    }

    /**
     * The drawable's bitmap is wrapped with the bitmap pool from primary, and the actual write is
     * left to the encoder in secondary.
     */
    override fun writeToDisk(data: Any, file: File, context: EncodeOptions): Boolean {
        val res = data as ResourceHandle<*>
        val bitmapResource = BitmapResource((res.get() as BitmapDrawable).bitmap, this.primary as BitmapPoolHandle)
        return (this.secondary as DiskEncoder).writeToDisk(bitmapResource, file, context)
    }

    /**
     * The encoder in secondary decides the encoding mode unchanged.
     */
    override fun transformRequest(request: EncodeOptions): EncodingMode {
        return (this.secondary as DiskEncoder).transformRequest(request)
    }

    /**
     * Each counter is read and reset to 0 in one step, so every counted drop goes into at most one
     * report. For example, counters {A: 3, B: 0} give one DiscardedEvent for A with 3, and both
     * counters end at 0.
     */
    override fun attachReportToEnvelope(envelope: EnvelopeData): EnvelopeData {
        val options = this.secondary as SentryOptions
        val date = Clock.currentDate()
        val storage = this.primary as ObjectAdapter
        val discardedEvents = ArrayList<DiscardedEvent>()
        for (entry in ((storage.payload as io.sentry.util.e_2).a() as Map<*, *>).entries) {
            val count = (entry.value as AtomicLong).getAndSet(0L)
            if (count > 0L) {
                val key = entry.key as ClientReportKey
                discardedEvents.add(DiscardedEvent(key.a_4, key.b, count))
            }
        }
        val lastClientReport: ClientReport? = if (discardedEvents.isEmpty()) {
            null
        } else {
            ClientReport(date, discardedEvents)
        }
        // When no counter was above zero, the envelope is returned untouched and no report item is
        // added.
        if (lastClientReport == null) {
            return envelope
        }
        try {
            options.logger.k(SentryLevel.DEBUG, "Attaching client report to envelope.")
            val newItems = ArrayList<SentryEnvelopeItem>()
            // The new envelope keeps the old header and items and adds the client report item
            // last.
            for (envelopeItem in envelope.items as Iterable<SentryEnvelopeItem>) {
                newItems.add(envelopeItem)
            }
            newItems.add(SentryEnvelopeItem.fromClientReport(options.serializer, lastClientReport))
            return EnvelopeData(envelope.header as SentryEnvelopeHeader, newItems)
        } catch (e: Throwable) {
            // If building the report item fails, the original envelope is returned. The counters
            // were already reset above.
            options.logger.e(SentryLevel.ERROR, e, "Unable to attach client report to envelope.")
            return envelope
        }
    }

    /**
     * A null envelope is ignored. Otherwise each item is recorded on its own, and any throw is
     * logged instead of passed to the caller.
     */
    override fun recordLostEnvelope(reason: DiscardReason, envelope: EnvelopeData?) {
        if (envelope == null) {
            return
        }
        try {
            for (item in envelope.items as Iterable<SentryEnvelopeItem>) {
                recordLostEnvelopeItem(reason, item)
            }
        } catch (e: Throwable) {
            (this.secondary as SentryOptions).logger.e(
                SentryLevel.ERROR,
                e,
                "Unable to record lost envelope.",
            )
        }
    }

    /**
     * The block runs inside the MutationGate at the given priority, with this object passed to the
     * ExclusiveBlock.
     */
    override suspend fun runSuspend(priority: MutationPriority, block: ScrollBlock) {
        (this.secondary as MutationGate).runExclusive(priority, ExclusiveBlock(this, block, null, 4))
    }

    /**
     * The enum values are turned into their reason and category strings before counting. Any
     * failure is logged and not thrown.
     */
    override fun recordLostEvent(reason: DiscardReason, category: DataCategory, count: Long) {
        try {
            recordDroppedCount(reason.reason, category.category, count)
        } catch (e: Throwable) {
            (this.secondary as SentryOptions).logger.e(SentryLevel.ERROR, e, "Unable to record lost event.")
        }
    }

    /**
     * The completion, error and success calls are all forwarded unchanged to the observer held in
     * primary.
     */
    override fun onComplete() {
        (this.primary as ResultObserver).onComplete()
    }

    override fun onError(e: Throwable) {
        (this.primary as ResultObserver).onError(e)
    }

    override fun onSuccess(o: Any?) {
        (this.primary as ResultObserver).onSuccess(o)
    }


    /**
     * A client report item is not counted as a drop itself. Its recorded counts are added back
     * instead. Any other item is counted once under its mapped category.
     */
    override fun recordLostEnvelopeItem(reason: DiscardReason, item: SentryEnvelopeItem?) {
        val options = this.secondary as SentryOptions
        if (item == null) {
            return
        }
        try {
            val itemType = item.a_4.d
            if (SentryItemType.ClientReport == itemType) {
                try {
                    restoreClientReportCounts(item.getClientReport(options.serializer))
                } catch (e: Exception) {
                    options.logger.k(
                        SentryLevel.ERROR,
                        "Unable to restore counts from previous client report."
                    )
                }
            } else {
                val category: DataCategory = toErrorCategory(itemType)
                // A transaction also counts its spans plus one under the Span category. For
                // example, a transaction with 4 spans adds 5 to Span and 1 to Transaction.
                if (category == DataCategory.Transaction) {
                    // also record span count
                    val transaction = item.getTransaction(options.serializer)
                    if (transaction != null) {
                        val spans = transaction.s
                        // +1 for the transaction itself
                        recordDroppedCount(reason.reason, DataCategory.Span.category, spans.size + 1L)
                    }
                }
                recordDroppedCount(reason.reason, category.category, 1L)
            }
        } catch (e: Throwable) {
            options.logger.e(
                SentryLevel.ERROR,
                e,
                "Unable to record lost envelope item."
            )
        }
    }

    /**
     * Returns the context as is if it already belongs to this factory and has an origin,
     * otherwise a new context with the resolved origin.
     */
    override fun wrapContext(parentScopeComponent: ScopeContext): ScopeContext {
        // A context that is not an OriginAwareContext is always replaced with a new one.
        val existing: OriginAwareContext? = if (parentScopeComponent is OriginAwareContext) {
            parentScopeComponent
        } else {
            null
        }
        val factory = this.primary as ContextFactory
        // The context is reused only if it was made by this same factory instance (identity
        // compare) and already has an origin. Otherwise a new context is built with the origin
        // resolved from the factory's creator.
        if (existing != null && existing.factory === factory && existing.origin != null) {
            return existing
        }
        val creatorContext = factory.binding.creator as CreatorContext
        val requestOrigin = (this.secondary as OriginResolver).resolveOrigin(creatorContext)
        val componentAndRequestOrigin = OriginAwareContext()
        componentAndRequestOrigin.factory = factory
        componentAndRequestOrigin.origin = requestOrigin
        return componentAndRequestOrigin
    }

    /**
     * Nothing happens when the proxy has no image. Otherwise the rotation and format are checked,
     * the frame is turned into a VisionImage, and the image is queued for barcode detection.
     */
    override fun processImage(frame: ImageFrame) {
        val mediaImage = frame.proxy.getImage()
        if (mediaImage != null) {
            val imageRotation = frame.info.getRotationDegrees()
            val startMs = SystemClock.elapsedRealtime()
            Preconditions.checkNotNull(mediaImage, "Please provide a valid image")
            VisionImage.validateRotation(imageRotation)
            Preconditions.checkArgument(
                mediaImage.format == 256 || mediaImage.format == 35,
                "Only JPEG and YUV_420_888 are supported now"
            )
            val allPlanes = mediaImage.planes
            val limit: Int
            val inputImage: VisionImage
            // JPEG frames are decoded into a Bitmap and rotated here. The other format keeps the
            // media image and passes the rotation along with it.
            if (mediaImage.format == 256) {
                limit = mediaImage.planes[0].buffer.limit()
                Preconditions.checkArgument(mediaImage.format == 256, "Only JPEG is supported now")
                val planes = mediaImage.planes
                if (planes == null || planes.size != 1) {
                    throw IllegalArgumentException(
                        "Unexpected image format, JPEG should have exactly 1 image plane"
                    )
                }
                val buffer: ByteBuffer = planes[0].buffer
                (buffer as Buffer).rewind()
                val remaining = buffer.remaining()
                val bytes = ByteArray(remaining)
                buffer.get(bytes)
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, remaining)
                val width = bitmap.width
                val height = bitmap.height
                // A rotation of 0 copies the bitmap without a matrix. Any other angle rotates it
                // around the origin, with filtering on.
                val rotated = if (imageRotation == 0) {
                    Bitmap.createBitmap(bitmap, 0, 0, width, height)
                } else {
                    val matrix = Matrix()
                    matrix.postRotate(imageRotation.toFloat())
                    Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
                }
                inputImage = VisionImage(rotated)
            } else {
                // Every non-null plane buffer is rewound so that detection reads each plane from
                // its start.
                for (plane in allPlanes) {
                    if (plane.buffer != null) {
                        (plane.buffer as Buffer).rewind()
                    }
                }
                val width = mediaImage.width
                val height = mediaImage.height
                inputImage = VisionImage(mediaImage, width, height, imageRotation)
                // The size logged for this format is one and a half times the first plane's limit.
                // For example, a limit of 1000 logs 1500.
                limit = mediaImage.planes[0].buffer.limit() * 3 / 2
            }
            val format = mediaImage.format
            val imageHeight = mediaImage.height
            val imageWidth = mediaImage.width
            zzmu.zza(zzms.zzb("vision-common"), format, 5, startMs, imageHeight, imageWidth, limit, imageRotation)
            val instance = this.secondary as ScannerClient

            // Detection is set up under the client's lock. A closed client fails the task with
            // code 14, and an image narrower or shorter than 32 fails it with code 3. Only images
            // that pass both checks are queued on the client's executor with its cancellation
            // token.
            val barcodeDetectionTask: Task<Any?> = synchronized(instance) {
                Preconditions.checkNotNull(inputImage, "InputImage can not be null")
                if (instance.closed.get()) {
                    Tasks.forException(DetectorException("This detector is already closed!", 14))
                } else if (inputImage.width >= 32 && inputImage.height >= 32) {
                    instance.taskQueue.run(
                        instance.executor, DetectionCallable(instance, inputImage), instance.cancellationSource.token
                    )
                } else {
                    Tasks.forException(
                        DetectorException("InputImage width and height should be at least 32!", 3)
                    )
                }
            }
            val inputWidth = inputImage.width
            val inputHeight = inputImage.height
            // The continuation gets the input image's width and height. The frame goes to the
            // completion listener, which runs whether detection succeeds or fails.
            val resultTask = barcodeDetectionTask.onSuccessTask(SizedResultContinuation(instance, inputWidth, inputHeight))
            val dispatcher = LambdaDispatcher(this, 24)
            resultTask
                .addOnSuccessListener(LambdaCallback(dispatcher, 5))
                .addOnCompleteListener(CallbackDispatcher(frame, 25))
        }
    }

    /**
     * The returned map is an unmodifiable copy, so later putAnnotation calls do not change a
     * descriptor that was already built. With no annotations the map is empty.
     */
    fun drop(): PropertyDescriptor {
        val properties: Map<*, *> = if (this.secondary == null) {
            Collections.emptyMap<Any?, Any?>()
        } else {
            Collections.unmodifiableMap(HashMap(this.secondary as HashMap<Any?, Any?>))
        }
        val name = this.primary as String
        return PropertyDescriptor(name, properties)
    }

    /**
     * A false value deletes the cached reports and ends at once with a finished task. A true value
     * sets the explicit approval and chains the task in primary on the common executor.
     */
    override fun then(o: Any?): Task<Any?> {
        val enabled = o as Boolean
        val booleanValue: Boolean = enabled
        val controller = this.secondary as CrashReportController
        val task: Task<Any?>
        if (!booleanValue) {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
            }
            // First the filtered files in the root directory are removed, then everything in the
            // three report directories. After that, reportsHandled is completed.
            val filter = CrashReportController.reportFileFilter
            for (file in FileStore.toFileList((controller.fileStore.rootDir as File).listFiles(filter)) as List<File>) {
                file.delete()
            }
            val store = (controller.reportManager.persistence as ReportPersistence).fileStore
            ReportPersistence.deleteFiles(FileStore.toFileList((store.reportsDir as File).listFiles()))
            ReportPersistence.deleteFiles(FileStore.toFileList((store.priorityReportsDir as File).listFiles()))
            ReportPersistence.deleteFiles(FileStore.toFileList((store.nativeReportsDir as File).listFiles()))
            // Completing reportsHandled here lets any code waiting on it go on after the deletion.
            controller.reportsHandled.trySetResult(null)
            task = Tasks.forResult<Any?>(null)
        } else {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
            }
            val approved: Boolean = enabled
            val arbiter = controller.dataCollectionArbiter
            if (!approved) {
                throw IllegalStateException("An invalid data collection token was used.")
            }
            (arbiter.explicitApproval as TaskCompletionSource<Any?>).trySetResult(null)
            val executor = controller.executors.common
            val continuation = ScrollEventHandler(this)
            task = (this.primary as Task<Any?>).onSuccessTask(executor, continuation)
        }
        return task
    }

    /**
     * Cancels the pending timer task, if any, and forgets it.
     */
    fun cancelTimer() {
        // The cancelled flag is set before the future is cancelled. Cancel is called with
        // interrupt allowed. Clearing primary afterwards makes a second call do nothing.
        val timer = this.primary as ResourceDispatcher?
        if (timer != null) {
            (timer.cancelled as AtomicBoolean).set(true)
            (timer.future as ScheduledFuture<*>).cancel(true)
        }
        this.primary = null
    }

    @Throws(CameraAccessError::class)
    fun heroShared(config: SessionConfig) {
        // The configuration is checked first. Then input configurations and session type 1 are
        // rejected before any session is created.
        val cameraDev = this.primary as CameraDevice
        validateOutputConfigurations(cameraDev, config)
        val impl = config.impl
        if (impl.getInputConfiguration() != null) {
            throw IllegalArgumentException("Reprocessing sessions not supported until API 23")
        }
        if (impl.getSessionType() == 1) {
            throw IllegalArgumentException("High speed capture sessions not supported until API 23")
        }
        // The state callback is wrapped with its executor, and the surfaces are taken from the
        // output configurations in their given order.
        val callback = SessionStateCallback(impl.getExecutor(), impl.getStateCallback())
        val surfaces = extractSurfaces(impl.getOutputConfigurations())
        val handler = (this.secondary as CameraHandlerHolder).handler
        try {
            cameraDev.createCaptureSession(surfaces, callback, handler)
        } catch (e: CameraAccessException) {
            // The platform CameraAccessException is wrapped in CameraAccessError, the only checked
            // error this method declares.
            throw CameraAccessError(e)
        }
    }

    /**
     * A null slot is told apart by checking the class map. A type with no mapped class and a
     * mapped class the registry could not supply each throw CodecConfigError with its own message.
     */
    fun getCodec(bsonType: ValueType): ValueCodec {
        val codec = (this.secondary as Array<ValueCodec?>)[bsonType.value]
        if (codec == null) {
            val mappedClass = (this.primary as TypeClassMap).classFor(bsonType)
            if (mappedClass == null) {
                throw CodecConfigError("No class mapped for BSON type $bsonType.")
            }
            throw CodecConfigError("Can't find a codec for $mappedClass.")
        }
        return codec
    }


    companion object {
        @JvmStatic
        fun extractSurfaces(surfaceConfigs: List<*>): ArrayList<Surface> {
            val surfaces = ArrayList<Surface>(surfaceConfigs.size)
            for (config in surfaceConfigs as List<OutputConfig>) {
                surfaces.add(config.impl.getSurface())
            }
            return surfaces
        }

        @JvmStatic
        fun toErrorCategory(itemType: SentryItemType?): DataCategory {
            if (SentryItemType.Event == itemType) {
                return DataCategory.Error
            }
            if (SentryItemType.Session == itemType) {
                return DataCategory.Session
            }
            if (SentryItemType.Transaction == itemType) {
                return DataCategory.Transaction
            }
            if (SentryItemType.UserFeedback == itemType) {
                return DataCategory.UserReport
            }
            if (SentryItemType.Profile == itemType) {
                return DataCategory.Profile
            }
            if (SentryItemType.ProfileChunk == itemType) {
                return DataCategory.ProfileChunk
            }
            if (SentryItemType.Attachment == itemType) {
                return DataCategory.Attachment
            }
            if (SentryItemType.CheckIn == itemType) {
                return DataCategory.Monitor
            }
            if (SentryItemType.ReplayVideo == itemType) {
                return DataCategory.Replay
            }
            return DataCategory.Default
        }

        @JvmStatic
        fun validateOutputConfigurations(device: CameraDevice, w: SessionConfig) {
            val a = w.impl
            a.getStateCallback()!!
            val configs = a.getOutputConfigurations() ?: throw IllegalArgumentException("Invalid output configurations")
            if (a.getExecutor() == null) {
                throw IllegalArgumentException("Invalid executor")
            }
            val cameraId = device.id

            // Physical camera ids are not supported here; they are only logged and ignored.
            for (config in configs as List<OutputConfig>) {
                val physicalCameraId: String? = config.impl.getPhysicalCameraId()
                if (physicalCameraId != null && !physicalCameraId.isEmpty()) {
                    DebugLog.warn(
                        "CameraDeviceCompat",
                        "Camera $cameraId: Camera doesn't support physicalCameraId $physicalCameraId. Ignoring.",
                    )
                }
            }
        }
    }
}
