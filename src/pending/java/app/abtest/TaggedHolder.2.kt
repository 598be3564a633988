// The rest of app.abtest.TaggedHolder: kind 3 (the loyalty referral banner's info and lines,
// buildQuestInfo, which network2.ResponseCallback calls) is in TaggedHolder.kt. What waits here is R8-merged library
// code with no built caller: Coil's memory-cache key/lookup, Sentry envelope/properties, CameraX Camera2 manager
// compat, RxJava disposable/observer slots, Play tasks continuations, the media3 extractor extension loader, the
// ConcurrentHashMap class cache, and postAccountCheck (v4/portfolios/exchange/account/check through
// app.dorlelor.ResponseCallback kind 7, which the built ResponseCallback has not; nothing calls it). Their classes
// (Xo.a_2, lm.u_2/k_2, u8.q_2, D6.o_2, coil p5/e5/l5/s5, io.sentry K1_2/T_2/V1_2/O1, camera x/y/H, v3/u6, ep.j_2,
// mapper.DtoMapper, converter.ModelConverter) are in no file.
package app.abtest

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.util.Log
import androidx.camera.core.impl.l0_2
import app.dorlelor.ResponseCallback
import coil.memory.MemoryCache
import com.fenmetix.crypto.loyalty.model.LoyaltyReferralBannerItem
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import converter.ModelConverter
import app.ui.chart.ValueFormatter
import loyalty.LoyaltyQuestsDTO
import loyalty.LoyaltyReferralData
import loyalty.QuestDTO
import io.sentry.K1_2
import io.sentry.O1
import io.sentry.T_2
import io.sentry.V1_2
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.Constructor
import java.util.Collections
import java.util.Locale
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.suspendCoroutine
import mapper.DtoMapper
import mapper.InfoModelMapper
import network.RequestManager
import network.RequestMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import parsing.NumberParser
import strings.StringResource

/**
 * Each instance does only the work of its kind. Every constructor fixes kind and decides what the
 * primary and secondary slots hold. Every method casts those slots to the types its kind stores,
 * so calling a method on a holder built for another kind ends in a ClassCastException.
 */
class TaggedHolder : Xo.a_2, SuccessContinuation<Any?, Any?>, OnCompleteListener<Any?>, lm.u_2<Any?>, u8.q_2,
    lm.k_2<Any?>, D6.o_2 {

    /**
     * Set once by the constructor. a, onError and onSuccess branch on it: kind 17 uses one slot
     * and every other kind uses the other.
     */
    val kind: Int

    /**
     * Mutable so that releaseReferences can clear it. After that, any method that casts this slot
     * to a non-null type fails.
     */
    var primary: Any? = null

    var secondary: Any? = null

    /**
     * Nothing here checks that the slot contents match the kind given, so the caller must pass the
     * shapes that kind's methods cast to.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    // Kind 9
    constructor(primary: (Class<*>) -> Any) {
        // The secondary map is the cache that getOrCreate fills, using the primary function as its
        // factory.
        this.kind = 9
        this.primary = primary
        this.secondary = ConcurrentHashMap<Any, Any>()
    }

    // Kind 1
    constructor(source: ep.j_2?, bytes: ByteArray) {
        this.kind = 1
        // The array is copied, so later writes to the caller's array do not change what this
        // holder keeps.
        this.primary = bytes.copyOf()
        this.secondary = source
    }

    // Kind 8
    constructor(gson: Gson, dtoMapper: DtoMapper?) {
        this.kind = 8
        this.primary = gson
        this.secondary = dtoMapper
    }

    // Kind 13
    constructor(gson: Gson, modelConverter: ModelConverter?) {
        this.kind = 13
        this.primary = gson
        this.secondary = modelConverter
    }

    // Kind 5
    constructor(header: K1_2?, items: List<*>?) {
        this.kind = 5
        a.b_2.V(header, "SentryEnvelopeHeader is required.")
        this.primary = header
        a.b_2.V(items, "SentryEnvelope items are required.")
        this.secondary = items
    }

    // Kind 25
    constructor(context: Context, compat: y.w_2?) {
        this.kind = 25
        // "camera" is the value of Context.CAMERA_SERVICE. The camera methods below cast this slot
        // to a non-null CameraManager.
        this.primary = context.getSystemService("camera") as CameraManager?
        this.secondary = compat
    }

    // Kind 5, built from a single envelope item
    constructor(sentryId: io.sentry.protocol.s_2?, sdkVersion: io.sentry.protocol.q_2?, item: O1?) {
        this.kind = 5
        this.primary = K1_2(sentryId, sdkVersion, null)
        // The single item is wrapped in a one-element list, so this holder has the same slot
        // shapes as the constructor that takes a header and a list.
        val items = ArrayList<Any?>(1)
        items.add(item)
        this.secondary = items
    }

    // Kind 14 keeps both slots empty
    constructor(kind: Int) {
        this.kind = kind
        // Any kind other than 14 passed here gets the map and the counter that getOrComputeKeyId
        // casts to. The counter starts at 0, so the first id handed out is 0.
        if (kind != 14) {
            this.primary = ConcurrentHashMap<String, Int>()
            this.secondary = AtomicInteger(0)
        }
    }

    // Kind 15
    constructor(store: fj.k_2?) {
        this.kind = 15
        this.primary = store
        // A LinkedHashMap keeps entries in insertion order.
        this.secondary = LinkedHashMap<Any?, Any?>()
    }

    // Kind 22
    constructor(camera: x.g_2?, characteristics: y.j_2, quirks: l0_2?, executor: H.j_2?, scheduler: H.d_2?) {
        this.kind = 22
        characteristics.a(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
        this.primary = executor
        this.secondary = scheduler
        Ml.a_2(quirks)
        i1.c_2.X(vb.b_2(characteristics, 8))
    }

    // Kind 11
    constructor(controller: Dh.t_2?, repository: gj.d_2?) {
        this.kind = 11
        // The slots are swapped compared with the parameter order. then() reads the repository
        // from primary and the controller from secondary.
        this.secondary = controller
        this.primary = repository
    }

    // Kind 19
    constructor(loader: u6.m_2?) {
        this.kind = 19
        this.primary = loader
        // false means the extension has not yet been found missing. createExtractor sets it to
        // true on ClassNotFoundException and never resets it.
        this.secondary = AtomicBoolean(false)
    }

    override fun a(disposable: nm.b_2?) {
        when (this.kind) {
            // Kind 17 passes its primary slot to qm.a_2.replace. Every other kind passes its
            // secondary slot to setOnce, so the reference each kind keeps lives in a different
            // slot.
            17 -> qm.a_2.replace(this.primary as AtomicReference<nm.b_2?>, disposable)
            else -> qm.a_2.setOnce(this.secondary as AtomicReference<nm.b_2?>, disposable)
        }
    }

    /**
     * Returns a cached value only when memory-cache reads are enabled, the key is found, and the
     * bitmap passes the config and size checks. Every other path returns null.
     */
    fun findCachedBitmap(request: p5.k_2, key: MemoryCache.Key, size: q5.i_2, scale: q5.h_2): n5.c_2? {
        if (!request.t.readEnabled) {
            return null
        }
        val memoryCache = (this.primary as e5.o_2).c.value as n5.d_2?
        val cachedValue: n5.c_2?
        if (memoryCache != null) {
            // Store a is checked before store b, so a hit in a wins even if b also holds the key.
            var value = memoryCache.a.f(key)
            if (value == null) {
                value = memoryCache.b.f(key)
            }
            cachedValue = value
        } else {
            cachedValue = null
        }
        if (cachedValue != null) {
            val bitmap = cachedValue.a
            // A bitmap whose config is null is checked as if it were ARGB_8888.
            val config = bitmap.config ?: Bitmap.Config.ARGB_8888
            val isValid: Boolean
            if (W6.F_2.P(request, config)) {
                // A missing or non-Boolean flag counts as not sampled.
                val isSampled = cachedValue.b["coil#is_sampled"] as? Boolean ?: false
                if (size == q5.i_2.c) {
                    isValid = !isSampled
                } else {
                    // buildMemoryCacheKey writes this extra only when the request has
                    // transformations. In that case the match is exact string equality with the
                    // requested size, and no pixel tolerance applies.
                    val transformationSize = key.extras["coil#transformation_size"]
                    if (transformationSize != null) {
                        isValid = transformationSize == size.toString()
                    } else {
                        val width = bitmap.width
                        val height = bitmap.height
                        // A dimension that is not a q5.a_2 becomes Int.MAX_VALUE, which the exact
                        // branch treats as unbounded.
                        val dstWidth = (size.a as? q5.a_2)?.a ?: Int.MAX_VALUE
                        val dstHeight = (size.b as? q5.a_2)?.a ?: Int.MAX_VALUE
                        val multiplier = rg.e_2.f(width, height, dstWidth, dstHeight, scale)
                        val allowInexactSize = u5.i_2.a(request)
                        // A bitmap within one pixel of the requested size is always accepted
                        var fitsSize = false
                        if (allowInexactSize) {
                            // The multiplier is capped at 1.0, so the check never scales the
                            // bitmap up. For example, width 200, dstWidth 100 and multiplier 0.5
                            // give |100 − 100| = 0 ≤ 1, which fits. A match on either dimension is
                            // enough.
                            val downsampleMultiplier = if (multiplier > 1.0) 1.0 else multiplier
                            if (Math.abs(dstWidth - width * downsampleMultiplier) <= 1.0 ||
                                Math.abs(dstHeight - downsampleMultiplier * height) <= 1.0
                            ) {
                                fitsSize = true
                            }
                        } else if ((dstWidth == Int.MIN_VALUE || dstWidth == Int.MAX_VALUE || Math.abs(dstWidth - width) <= 1) &&
                            (dstHeight == Int.MIN_VALUE || dstHeight == Int.MAX_VALUE || Math.abs(dstHeight - height) <= 1)
                        ) {
                            fitsSize = true
                        }
                        // A bitmap that does not fit is still accepted unless the multiplier
                        // differs from 1 with inexact sizing off, or it exceeds 1 on a sampled
                        // bitmap. For example, with inexact sizing on, multiplier 0.5 and an
                        // unsampled bitmap, the value is accepted.
                        isValid = fitsSize || !(multiplier != 1.0 && !allowInexactSize || multiplier > 1.0 && isSampled)
                    }
                }
            } else {
                isValid = false
            }
            if (isValid) {
                return cachedValue
            }
        }
        return null
    }

    @Throws(IOException::class)
    override fun b(uri: Uri?, input: I6.j_2?): t7.n_2 {
        // Parsing is delegated to the primary slot. The secondary list then narrows the manifest
        // through manifest.a, and a null or empty list returns the manifest unchanged.
        val manifest = (this.primary as D6.o_2).b(uri, input)
        val streamKeys = this.secondary as List<*>?
        return if (streamKeys != null && !streamKeys.isEmpty()) manifest.a(streamKeys) as t7.n_2 else manifest
    }

    override fun then(o: Any?): Task<Any?> {
        // get() blocks the calling thread until the submitted work finishes, and it rethrows any
        // failure from that work. A null result skips every caching step.
        val settings = (this.primary as gj.d_2).c.a.submit(Jj.e_2(this, 8)).get() as JSONObject?
        var writer: io.sentry.instrumentation.file.f_2? = null
        if (settings != null) {
            val controller = this.secondary as Dh.t_2
            val parsed = (controller.c as io.sentry.util.m_2).t(settings)
            val expiresAt = parsed.c
            val cacheFile = controller.e as io.sentry.android.replay.util.a_2
            // Level 2 is Log.VERBOSE.
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
            }
            try {
                // expires_at is written into settings before they are serialised, so both the
                // cache file and the later "Loaded settings" log include it.
                settings.put("expires_at", expiresAt)
                writer = io.sentry.instrumentation.file.f_2(cacheFile.b as File)
                writer.write(settings.toString())
                writer.flush()
            } catch (e: Exception) {
                // A failed write is only logged. The method still stores the instance identifier
                // and completes the settings below.
                ok.q_2.s("FirebaseCrashlytics", "Failed to cache settings", e)
            } finally {
                // This runs whether or not the write succeeded. writer is still null here if
                // creating it threw.
                fj.g_2.b(writer, "Failed to close settings writer.")
            }
            Dh.t_2.e("Loaded settings: ", settings)
            val instanceIdentifier = (controller.b as nj.e_2).f as String?
            val editor = (controller.a as Context).getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
            editor.putString("existing_instance_identifier", instanceIdentifier)
            editor.apply()
            (controller.h as AtomicReference<Any?>).set(parsed)
            ((controller.i as AtomicReference<*>).get() as TaskCompletionSource<Any?>).trySetResult(parsed)
        }
        // Both paths return an already-completed task holding null. Parsed settings reach waiters
        // only through the TaskCompletionSource above.
        val task = Tasks.forResult<Any?>(null)
        return task
    }

    override fun g() {
        val stream = this.primary as u8.A_2
        // Sets the stream's c to the current size of its a. It does so under the stream's own
        // monitor, so it is ordered with any other code that locks the same object.
        synchronized(stream) {
            stream.c = stream.a.size
        }
    }

    override fun h(bitmap: Bitmap?, pool: o8.a_2?) {
        // When the handler's b is set, the bitmap (if any) goes to the pool before the error is
        // thrown. pool must therefore be non-null whenever bitmap is.
        val errorHandler = (this.secondary as H8.e_2).b
        if (errorHandler != null) {
            if (bitmap != null) {
                pool!!.d(bitmap)
            }
            throw errorHandler
        }
    }

    /**
     * Two threads can both miss and both run the factory. putIfAbsent keeps whichever value is
     * stored first, and both threads return it, so the factory must tolerate extra calls. A null
     * key or a null factory result makes ConcurrentHashMap throw NullPointerException.
     */
    fun getOrCreate(key: Class<*>): Any {
        val container = this.secondary as ConcurrentHashMap<Class<*>, Any>
        var instance = container.get(key)
        if (instance == null) {
            val factory = this.primary as (Class<*>) -> Any
            instance = factory(key)
            val prev = container.putIfAbsent(key, instance)
            if (prev != null) {
                instance = prev
            }
        }
        return instance
    }

    fun buildMemoryCacheKey(request: p5.k_2, data: Any, options: p5.p_2, eventListener: e5.c_2): MemoryCache.Key? {
        // A key set explicitly on the request wins outright, and none of the data-derived key
        // steps run.
        val memoryCacheKey = request.e
        if (memoryCacheKey != null) {
            return memoryCacheKey
        }
        val keyers = (this.primary as e5.o_2).g.c
        val size = keyers.size
        var key: String? = null
        for (index in 0 until size) {
            val entry = keyers[index] as Pair<*, *>
            val keyer = entry.first as l5.b_2<Any>
            // A keyer applies when its registered type is the data's class or a supertype of it.
            // The first applicable keyer that returns non-null wins, in list order.
            if ((entry.second as Class<*>).isAssignableFrom(data.javaClass)) {
                key = keyer.a(data, options)
                if (key != null) {
                    break
                }
            }
        }
        if (key == null) {
            return null
        }
        val parameters = request.D.a
        val memoryCacheKeys: Map<String, String>
        if (parameters.isEmpty()) {
            memoryCacheKeys = emptyMap()
        } else {
            val keys = LinkedHashMap<String, String>()
            for (parameter in parameters.entries) {
                // Parameters without a cache key are left out, so they do not change the
                // memory-cache key.
                val cacheKey = (parameter.value as p5.q_2).b
                if (cacheKey != null) {
                    keys[parameter.key as String] = cacheKey
                }
            }
            memoryCacheKeys = keys
        }
        val transformations = request.l_2
        // With no transformations and no keyed parameters, the key is the bare string with no
        // extras.
        if (transformations.isEmpty() && memoryCacheKeys.isEmpty()) {
            return MemoryCache.Key(key)
        }
        val extras = memoryCacheKeys.toMutableMap()
        if (!transformations.isEmpty()) {
            for (index in 0 until transformations.size) {
                val transformation = transformations[index] as s5.d_2
                // For example, two transformations add coil#transformation_0 and
                // coil#transformation_1, plus the size entry below. findCachedBitmap later
                // compares that size entry.
                extras["coil#transformation_$index"] = transformation.cacheKey
            }
            extras["coil#transformation_size"] = options.d.toString()
        }
        return MemoryCache.Key(key, extras)
    }

    fun loadSentryProperties(): Properties? {
        // primary holds a file path. A missing, non-regular or unreadable file gives null without
        // logging. An IOException is logged at ERROR through the secondary slot and also gives
        // null.
        val cachedProps = this.primary as String
        return try {
            val fileForCachedProps = File(cachedProps)
            if (fileForCachedProps.isFile && fileForCachedProps.canRead()) {
                val propsPid = Properties()
                val streamPid = BufferedInputStream(FileInputStream(fileForCachedProps))
                // use closes the stream after loading, even if load throws.
                streamPid.use { x ->
                    propsPid.load(x)
                }
                propsPid
            } else {
                null
            }
        } catch (e: IOException) {
            (this.secondary as T_2).e(V1_2.ERROR, e, "Failed to load Sentry configuration from file: %s", cachedProps)
            null
        }
    }

    @Throws(y.a_2::class)
    fun openCamera2(s: String, executor: Executor, callback: CameraDevice.StateCallback) {
        // The user callback is wrapped so it runs on the given executor. compat.b is passed as the
        // handler, and CameraAccessException is rethrown as y.a_2.
        val stateCallback = x.m_2(executor, callback)
        val compat = this.secondary as y.w_2
        try {
            (this.primary as CameraManager).openCamera(s, stateCallback, compat.b)
        } catch (e: CameraAccessException) {
            throw y.a_2.a(e)
        }
    }

    @Throws(y.a_2::class)
    fun getCameraIds(): Set<String?> {
        return Collections.emptySet()
    }

    @Throws(y.a_2::class)
    fun getCameraCharacteristics2(s: String): CameraCharacteristics {
        try {
            // CameraAccessException is rethrown as y.a_2, like in openCamera2.
            return (this.primary as CameraManager).getCameraCharacteristics(s)
        } catch (e: CameraAccessException) {
            throw y.a_2.a(e)
        }
    }

    fun registerAvailabilityCallback2(executor: H.j_2?, callback: x.n_2?) {
        val compat = this.secondary as y.w_2
        // Wrappers are kept per callback under compat.a's monitor. Registering the same callback
        // twice reuses one wrapper, and unregisterAvailabilityCallback2 finds it under the same
        // key.
        val wrapper = synchronized(compat.a) {
            var existing = compat.a.get(callback) as y.r_2?
            if (existing == null) {
                existing = y.r_2(executor, callback)
                compat.a.put(callback, existing)
            }
            existing
        }
        (this.primary as CameraManager).registerAvailabilityCallback(wrapper, compat.b)
    }

    /**
     * Suspends until the ResponseCallback of kind 7 resumes the continuation. With org.json,
     * putting a null integer removes exchangeType, so a null argument sends only additionalInfo. A
     * JSONException is printed, and the request is still sent with whatever was put so far.
     */
    suspend fun postAccountCheck(integer: Int?, map: Map<String, Any?>): Any? = suspendCoroutine { continuation ->
        val requestManager = RequestManager.instance
        val callback = ResponseCallback(7, continuation, this)
        val url = RequestManager.BASE_URL + "v4/portfolios/exchange/account/check"
        val body = JSONObject()
        try {
            body.put("exchangeType", integer)
            body.put("additionalInfo", JSONObject(map))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val requestBody = body.toString().toRequestBody(RequestManager.JSON)
        requestManager.makeRequest(url, RequestMethod.POST, RequestManager.getHeaders(), requestBody, callback)
    }

    fun releaseReferences() {
        // Clearing both slots releases what they point to. Any later method on this holder that
        // casts a slot to a non-null type fails.
        this.primary = null
        this.secondary = null
    }

    fun unregisterAvailabilityCallback2(callback: CameraManager.AvailabilityCallback?) {
        // A null callback skips the lookup, and null is passed to unregisterAvailabilityCallback.
        // A non-null callback's wrapper is removed from the map, and its a() is called before
        // unregistering.
        val wrapper: y.r_2?
        if (callback != null) {
            val compat = this.secondary as y.w_2
            wrapper = synchronized(compat.a) {
                compat.a.remove(callback) as y.r_2?
            }
        } else {
            wrapper = null
        }
        if (wrapper != null) {
            wrapper.a()
        }
        (this.primary as CameraManager).unregisterAvailabilityCallback(wrapper)
    }

    /**
     * Returns null when the extension's constructor is unavailable. It throws RuntimeException
     * when the lookup fails for another reason, and IllegalStateException when construction fails.
     * The constructor is not stored, so b() runs again on every call until the flag is set.
     */
    fun createExtractor(vararg os: Any?): v3.l? {
        val loaded = this.secondary as AtomicBoolean
        // The extension is looked up only until its class is found to be missing
        val constructor: Constructor<*>? = synchronized(loaded) {
            if (!loaded.get()) {
                try {
                    (this.primary as u6.m_2).b()
                } catch (e: ClassNotFoundException) {
                    loaded.set(true)
                    null
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            } else {
                null
            }
        }
        if (constructor == null) {
            return null
        }
        try {
            return constructor.newInstance(*os) as v3.l
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        // The task's result is ignored. The source is removed from registry.e under registry.f's
        // monitor.
        val registry = this.primary as si.h_2
        val source = this.secondary as TaskCompletionSource<*>
        synchronized(registry.f) {
            registry.e.remove(source)
        }
    }

    override fun onError(e: Throwable) {
        when (this.kind) {
            // Kind 17 forwards to its secondary slot, and every other kind forwards to its primary
            // slot, matching onSuccess.
            17 -> (this.secondary as lm.u_2<Any?>).onError(e)
            else -> (this.primary as lm.k_2<Any?>).onError(e)
        }
    }

    override fun onSuccess(o: Any?) {
        when (this.kind) {
            17 -> (this.secondary as lm.u_2<Any?>).onSuccess(o)
            else -> (this.primary as lm.k_2<Any?>).onSuccess(o)
        }
    }

    /**
     * Unlike onError and onSuccess, this forwards to the primary slot for every kind.
     */
    override fun onComplete() {
        (this.primary as lm.k_2<Any?>).onComplete()
    }

    fun createMarkerFile() {
        val tag = this.primary as String?
        try {
            val fileStore = this.secondary as lj.b_2
            val safePathFile = File(fileStore.c as File, tag)
            // createNewFile returns false when the marker already exists. That result is ignored,
            // so an existing marker is left as it is. Only an IOException is logged.
            safePathFile.createNewFile()
        } catch (ex: IOException) {
            ok.q_2.s("FirebaseCrashlytics", "Error creating marker: $tag", ex)
        }
    }

    /**
     * Gives each key string a stable id in first-seen order. For example, "A" gets 0, "B" gets 1,
     * and "A" again gets 0. A null from k() throws NullPointerException.
     */
    fun getOrComputeKeyId(kClass: `in`.d_2): Int {
        val storage = this.primary as ConcurrentHashMap<String, Int>
        val invokeM = kClass.k()!!
        // New keys take the next value of the counter
        val nextId: (String) -> Int = { (this.secondary as AtomicInteger).getAndIncrement() }
        // The first read takes no lock. A miss is checked again under storage's monitor, so two
        // threads racing on one key take only one id.
        val cached = storage.get(invokeM)
        val id: Int
        if (cached == null) {
            id = synchronized(storage) {
                var value = storage.get(invokeM)
                if (value == null) {
                    val computed = nextId(invokeM)
                    storage.putIfAbsent(invokeM, computed)
                    value = computed
                }
                value
            }
        } else {
            id = cached
        }
        return id
    }

    companion object {
        @JvmStatic
        fun fromList(list: List<Any?>): io.I_2 {
            // An empty list maps to the shared io.I_2.c instead of a new io.I_2.
            val container = if (list.isEmpty()) io.I_2.c else io.I_2(list)
            return container
        }

        @JvmStatic
        fun createResult(chain: k5.k_2?, request: p5.k_2, key: MemoryCache.Key, value: n5.c_2): p5.t_2 {
            val resources = request.a.resources
            val drawable = BitmapDrawable(resources, value.a)
            val extras = value.b
            val diskCacheKey = extras["coil#disk_cache_key"] as? String
            val isSampled = extras["coil#is_sampled"] as? Boolean ?: false
            val isPlaceholderCached = chain is k5.k_2 && chain.g
            return p5.t_2(drawable, request, g5.g_2.MEMORY_CACHE, key, diskCacheKey, isSampled, isPlaceholderCached)
        }
    }
}
