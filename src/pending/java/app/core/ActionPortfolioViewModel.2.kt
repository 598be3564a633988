// The rest of app.core.ActionPortfolioViewModel, an R8 merge of many classes: the built
// ActionPortfolioViewModel (src/main) holds the app's kinds (the generic kind/primary/secondary constructors,
// kinds 8 and 12 with getPlanName, searchCoins, resendEmailChange, and kind 21, the spinner, with
// status.AnimatedStatusView; the callers that name it TaggedHandler use it too). What waits here is library-internal:
// Tink's primitive registry (kind 29, register/registerPrimitiveWrapper), CameraX's use-case attach state
// (kind 24) and surface callbacks (kinds 5 and DualSurfaceProcessorNode), media3's CEA-608 reader (kind 20,
// list) and TS program-table reader (kind 25), the Code128 encoder (encodeCost), Kotlin reflection's type
// system context (kind 18, the lo./pg.i_2 overrides) and class finder (e0), the Iterable SDK's API client
// (kind 17), Compose's InputMethodManagerImpl (kind 0: a View, its lazy InputMethodManager and n2.C_2, the
// SoftwareKeyboardControllerCompat; pending app.overlay.DeferredFactory reads its view), and the app kinds whose
// types are in no file: the search ad click
// b() (app.ads.SearchAd; the built SearchAdView has no onAdClick), and the (Gson, R8 type) constructors
// (kinds 3/13/16/19/27) and kind 7 (androidx.fragment.app.L_2, Fo.a_2), whose second types are R8-named.
// None of these has a built caller; each goes into the built class when its types compile.
package app.core

import android.content.Context
import android.database.SQLException
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import android.text.TextUtils
import android.view.Surface
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.camera.core.impl.C0_2
import androidx.camera.core.impl.E0_2
import androidx.camera.core.impl.t0_2
import androidx.fragment.app.L_2
import com.fenmetix.crypto.ads.SearchAdView
import com.fenmetix.crypto.models.UISettings
import com.google.gson.Gson
import E.s0_2
import Sk.A0
import Sk.B0_2
import Sk.D0_2
import Sk.U_2
import Sk.b0_2
import Sk.d0_2
import Sk.p0_2
import Sk.u0_2
import Sk.z0
import io.G_2
import io.M
import io.Q_2
import io.e0_2
import io.f0_2
import io.sentry.l1_2
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.suspendCoroutine
import app.ads.SearchAd
import app.analytics.DateFormats
import app.callbacks.ResponseHandler
import app.holders.CurrencySettings
import app.holders.StringProvider
import app.requests.ResponseCallback
import app.labels.CoinLabels
import app.uisettings.FilterCondition
import app.uisettings.UIColumn
import net.api.ApiClient
import net.api.HttpMethod

/**
 * A single instance plays one role, picked by its constructor and recorded in kind. primary and
 * secondary are untyped slots whose contents depend on that role. Each method casts them back to
 * the types its role stored, so calling a method meant for another role fails with
 * ClassCastException.
 */
class ActionPortfolioViewModel : An.D_2, I.c_2<Any?>, eo.g_2, jo.b_2, mg.i_2, b4.r_2, mg.a_2 {
    /**
     * Fixed at construction. onFailure and onSuccess branch on it, treating 5 one way and every
     * other value as the surface-processor case.
     */
    @JvmField val kind: Int
    @JvmField var primary: Any? = null
    /**
     * Left null by the kind 17 constructor. getOrCreateDelegate and initializeTaskComponents treat
     * null as meaning no delegate yet, and fill it.
     */
    @JvmField var secondary: Any? = null

    /**
     * The Gson constructors (kinds 3, 13, 16, 19, 27) differ only in the declared type of the
     * second argument, which picks the overload, and in the kind recorded. Both values are stored
     * as given, and the dependency may be null.
     */
    constructor(gson: Gson, dependency: l1_2?) {
        kind = 3
        primary = gson
        secondary = dependency
    }

    constructor(gson: Gson, dependency: S4.i_2?) {
        kind = 13
        primary = gson
        secondary = dependency
    }

    /**
     * Both values sit behind WeakReference, so this object does not keep the activity or listener
     * reachable; whoever reads them back must expect get() to return null once they are collected.
     */
    constructor(activity: L_2?, listener: Fo.a_2?) {
        kind = 7
        primary = WeakReference(activity)
        secondary = WeakReference(listener)
    }

    constructor(gson: Gson, dependency: Hb.a_2?) {
        kind = 19
        primary = gson
        secondary = dependency
    }

    constructor(gson: Gson, dependency: Pd.a_2?) {
        kind = 16
        primary = gson
        secondary = dependency
    }

    /**
     * Z reads both stored values back; when the map is null, only the first two equality checks in
     * Z can succeed.
     */
    constructor(matchingTypeConstructors: HashMap<*, *>?, equalityAxioms: jo.c_2, kotlinTypeRefiner: jo.f_2) {
        kind = 18
        primary = matchingTypeConstructors
        secondary = equalityAxioms
    }

    constructor(gson: Gson, dependency: rk.a_2?) {
        kind = 27
        primary = gson
        secondary = dependency
    }

    /**
     * The array starts with list.size null slots. createTracks fills slot i from format i, and
     * parseCea608CaptionData hands the whole array on, so its slots are non-null only after
     * createTracks has run.
     */
    constructor(list: List<*>) {
        kind = 20
        primary = list
        secondary = arrayOfNulls<M6.y_2>(list.size)
    }

    /**
     * The client is read by buildDeviceInfoJson, the request methods and initializeTaskComponents,
     * all of which cast primary to Qi.b_2.
     */
    constructor(client: Qi.b_2?) {
        kind = 17
        primary = client
    }

    /**
     * HashMap's copy constructor gives the registry its own maps, so register and
     * registerPrimitiveWrapper add entries without writing into the builder's maps; the entries
     * themselves are shared.
     */
    constructor(builder: com.google.crypto.tink.internal.t_2) {
        kind = 29
        primary = HashMap(builder.a)
        secondary = HashMap(builder.b)
    }

    /**
     * A LinkedHashMap keeps use cases in insertion order, which is the order the active-use-case
     * queries return. The camera id is only used in the log line of getActiveUseCaseState.
     */
    constructor(cameraId: String?) {
        kind = 24
        secondary = LinkedHashMap<String?, C0_2?>()
        primary = cameraId
    }

    constructor(view: View) {
        kind = 0
        primary = view
        // LazyThreadSafetyMode.NONE does no locking, so the first read of inputMethodManager must
        // not race with another thread; the system service is looked up only on that first read.
        secondary = lazy(LazyThreadSafetyMode.NONE) {
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        if (Build.VERSION.SDK_INT >= 30) {
            val compat = n2.C_2(view, 13)
            compat.c = view
        }
    }

    constructor(map: Map<*, *>?) {
        kind = 1
        primary = map
        // kind and primary are already set when this is passed on, so anything reading the
        // half-built object during this call sees them, while secondary is still null.
        secondary = ho.k_2("Java nullability annotation states").c(An.d_2(this, 1))
    }

    /**
     * Kind 29 gets HashMaps, the same shape as the builder constructor; every other kind gets
     * LinkedHashMaps, so iteration follows insertion order. No kind value is rejected.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            29 -> {
                primary = HashMap<Any?, Any?>()
                secondary = HashMap<Any?, Any?>()
            }
            else -> {
                primary = LinkedHashMap<Any?, Any?>()
                secondary = LinkedHashMap<Any?, Any?>()
            }
        }
    }

    constructor(reader: b4.t_2?) {
        kind = 25
        secondary = reader
        // The four-byte buffer is reused for every entry h reads, matching the entry count h
        // derives from data.a() / 4.
        primary = M6.A_2(ByteArray(4), 4, 2, '\u0000')
    }

    companion object {
        @JvmStatic
        fun buildMessageContext(message: d0_2?, location: U_2?): JSONObject {
            val jsonObject = JSONObject()
            try {
                val saveToInbox = message!!.h
                val silentInbox = (saveToInbox ?: false) && message.f.b == b0_2.NEVER
                jsonObject.putOpt("saveToInbox", message.h ?: false)
                jsonObject.putOpt("silentInbox", silentInbox)
                if (location != null) {
                    jsonObject.putOpt("location", location.toString())
                }
            } catch (e: Exception) {
                Lg.a_2.x("IterableApiClient", "Could not populate messageContext JSON", e)
            }

            return jsonObject
        }

        @JvmStatic
        fun appendCharAndChecksum(codes: ArrayList<Any?>, code: Int, checksum: IntArray, weight: IntArray, increment: Int) {
            codes.add(Kk.c_2.c[code])
            if (increment != 0) {
                weight[0]++
            }
            val previous = checksum[0]
            checksum[0] = code * weight[0] + previous
        }

        @JvmStatic
        fun canEncodeInMode(charSequence: CharSequence, mode: Kk.f_2, position: Int): Boolean {
            val sequenceChar = charSequence[position]
            return when (mode) {
                Kk.f_2.A, Kk.f_2.B -> {
                    sequenceChar == '\u00f1' || sequenceChar == '\u00f2' || sequenceChar == '\u00f3' || sequenceChar == '\u00f4' || "".indexOf(sequenceChar) >= 0
                }
                Kk.f_2.C -> {
                    if (sequenceChar != '\u00f1') {
                        val nextPosition = position + 1
                        if (nextPosition >= charSequence.length || sequenceChar < '0' || sequenceChar > '9') {
                            return false
                        }
                        val sequenceNextChar = charSequence[nextPosition]
                        if (sequenceNextChar < '0' || sequenceNextChar > '9') {
                            return false
                        }
                    }
                    true
                }

                else -> false
            }
        }
    }

    /**
     * Used by kind 17 only. A failure while reading the client is logged, and the object comes
     * back with whatever fields were put before it.
     */
    fun buildDeviceInfoJson(): JSONObject {
        val client = primary as Qi.b_2
        val jsonObject = JSONObject()
        try {
            jsonObject.putOpt("deviceId", (client.b as Sk.m_2).c())
            jsonObject.putOpt("platform", "Android")
            jsonObject.putOpt("appPackageName", (client.b as Sk.m_2).a.packageName)
        } catch (e: Exception) {
            Lg.a_2.x("IterableApiClient", "Could not populate deviceInfo JSON", e)
        }

        return jsonObject
    }

    /**
     * Valid only for kind 0, whose secondary holds the Lazy; the first read performs the
     * getSystemService lookup.
     */
    val inputMethodManager: InputMethodManager?
        get() = (secondary as Lazy<*>).value as InputMethodManager?

    @Suppress("UNCHECKED_CAST")
    fun getActiveUseCases(): Collection<Any?> {
        val arrayList = ArrayList<Any?>()
        for (entry in (secondary as LinkedHashMap<String?, C0_2?>).entries) {
            if ((entry.value as C0_2).e) {
                arrayList.add((entry.value as C0_2).a)
            }
        }
        return Collections.unmodifiableCollection(arrayList)
    }

    @Suppress("UNCHECKED_CAST")
    val activeUseCaseBindings: Collection<Any?>
        get() {
            val arrayList = ArrayList<Any?>()
            for (entry in (secondary as LinkedHashMap<String?, C0_2?>).entries) {
                if ((entry.value as C0_2).e) {
                    arrayList.add((entry.value as C0_2).b)
                }
            }
            return Collections.unmodifiableCollection(arrayList)
        }

    @Suppress("UNCHECKED_CAST")
    fun getActiveUseCaseState(): t0_2 {
        val validatingBuilder = t0_2()
        val arrayList: MutableList<String?> = ArrayList()
        for (entry in (secondary as LinkedHashMap<String?, C0_2?>).entries) {
            val value = entry.value as C0_2
            if (value.e) {
                validatingBuilder.a(value.a)
                arrayList.add(entry.key as String?)
            }
        }
        Bk.d_2.r("UseCaseAttachState", "All use case: $arrayList for camera: " + (primary as String?))
        return validatingBuilder
    }

    @Suppress("UNCHECKED_CAST")
    fun isUseCaseAttached(useCaseName: String?): Boolean {
        val useCases = secondary as LinkedHashMap<String?, C0_2?>
        if (!useCases.containsKey(useCaseName)) {
            return false
        }
        return (useCases[useCaseName] as C0_2).e
    }

    /**
     * Creates an A0 only when the slot is null, then keeps it. sendIterableRequest goes through
     * here, so requests made before initializeTaskComponents(true) use A0.
     */
    fun getOrCreateDelegate(): B0_2 {
        if ((secondary as B0_2?) == null) {
            secondary = A0()
        }
        return secondary as B0_2
    }

    fun parseCea608CaptionData(data: o6.n_2, presentationTimeUs: Long) {
        // Returns without reading when data.a() is below 9. The three values read next must all
        // equal their constants before the data and the track array go to Bk.d_2.m; any other
        // header is dropped with no error.
        if (data.a() < 9) {
            return
        }
        val userDataHeader = data.d()
        val userIdentifier = data.d()
        val userDataTypeCode = data.r()
        if (userDataHeader == 434 && userIdentifier == 1195456820 && userDataTypeCode == 3) {
            Bk.d_2.m(presentationTimeUs, data, secondary as Array<M6.y_2?>)
        }
    }

    // Creates one caption track per configured closed caption format.
    fun createTracks(output: M6.n_2, idGenerator: W6.G_2) {
        val trackOutputs = secondary as Array<M6.y_2?>
        for (i in trackOutputs.indices) {
            idGenerator.a()
            idGenerator.c()
            val trackOutput = output.n_4(idGenerator.e, 3)
            val channelFormat = (primary as List<*>)[i] as d6.h_2
            val mimeType = channelFormat.l
            val isCaptionType = "application/cea-608" == mimeType || "application/cea-708" == mimeType
            o6.b_2.d("Invalid closed caption mime type provided: $mimeType", isCaptionType)
            val formatBuilder = d6.g_2()
            idGenerator.c()
            formatBuilder.a = idGenerator.f as String?
            formatBuilder.k = mimeType
            formatBuilder.d = channelFormat.d
            formatBuilder.c = channelFormat.c
            formatBuilder.C = channelFormat.D
            formatBuilder.m = channelFormat.n
            trackOutput.a(d6.h_2(formatBuilder))
            // Slot i pairs with format i because the constructor sized the array from the same
            // list; this array is what parseCea608CaptionData passes on.
            trackOutputs[i] = trackOutput
        }
    }

    // Lowest number of code words needed from this position in the given code set; results are memoized.
    @Suppress("UNCHECKED_CAST")
    fun encodeCost(charSequence: CharSequence, charset: Kk.f_2, position: Int): Int {
        // A cell holding 0 means not yet computed. Every stored cost is at least 1, so a real
        // result is never mistaken for an empty cell. Cells are indexed by code set ordinal, then
        // by position.
        val cached = (primary as Array<IntArray>)[charset.ordinal][position]
        if (cached > 0) {
            return cached
        }
        // The recursion goes one position deeper per call, or two for a digit pair in set C, so
        // stack depth grows with input length.
        var latch = Kk.g_2.NONE
        val nextPosition = position + 1
        val atEnd = nextPosition >= charSequence.length
        val charsets = arrayOf(Kk.f_2.A, Kk.f_2.B)
        var minCost = Int.MAX_VALUE
        for (k in 0..1) {
            if (canEncodeInMode(charSequence, charsets[k], position)) {
                var candidateLatch = Kk.g_2.NONE
                val candidate = charsets[k]
                var cost: Int
                // Staying in the current set costs 1 code word. Switching costs 2, the switch plus
                // the character, and the chosen latch names the new set.
                if (charset != candidate) {
                    candidateLatch = Kk.g_2.valueOf(candidate.toString())
                    cost = 2
                } else {
                    cost = 1
                }
                if (!atEnd) {
                    cost += encodeCost(charSequence, charsets[k], nextPosition)
                }
                if (cost < minCost) {
                    latch = candidateLatch
                    minCost = cost
                }
                // When the current set is the other of A and B, one character may instead be
                // shifted into the candidate, at cost 2 plus the rest encoded in the current set.
                // Example: with current set B and candidate A, latching costs 2 plus the rest in
                // A, and shifting costs 2 plus the rest in B.
                if (charset == charsets[(k + 1) % 2]) {
                    val shiftCost = if (!atEnd) encodeCost(charSequence, charset, nextPosition) + 2 else 2
                    if (shiftCost < minCost) {
                        latch = Kk.g_2.SHIFT
                        minCost = shiftCost
                    }
                }
            }
        }
        val numericCharset = Kk.f_2.C
        if (canEncodeInMode(charSequence, numericCharset, position)) {
            var candidateLatch = Kk.g_2.NONE
            var cost: Int
            if (charset != numericCharset) {
                candidateLatch = Kk.g_2.C
                cost = 2
            } else {
                cost = 1
            }
            val afterPair = (if (charSequence[position] == '\u00f1') 1 else 2) + position
            if (afterPair < charSequence.length) {
                cost += encodeCost(charSequence, numericCharset, afterPair)
            }
            if (cost < minCost) {
                latch = candidateLatch
                minCost = cost
            }
        }
        // No set accepts the character, so the method throws before writing either cache.
        if (minCost == Int.MAX_VALUE) {
            throw IllegalArgumentException("Bad character in input: ASCII value=" + charSequence[position].code)
        }
        (primary as Array<IntArray>)[charset.ordinal][position] = minCost
        (secondary as Array<Array<Kk.g_2?>>)[charset.ordinal][position] = latch
        return minCost
    }

    @Suppress("UNCHECKED_CAST")
    fun register(constructor: com.google.crypto.tink.internal.r_2<*, *>) {
        val index = com.google.crypto.tink.internal.s_2(constructor.a, constructor.b)
        val constructors = primary as HashMap<Any?, Any?>
        if (constructors.containsKey(index)) {
            val existing = constructors[index] as com.google.crypto.tink.internal.r_2<*, *>
            if (existing != constructor || constructor != existing) {
                throw GeneralSecurityException("Attempt to register non-equal PrimitiveConstructor object for already existing object of type: $index")
            }
        } else {
            constructors[index] = constructor
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun registerPrimitiveWrapper(wrapper: Di.q_2<*, *>?) {
        if (wrapper == null) {
            throw NullPointerException("wrapper must be non-null")
        }
        val inputClass = wrapper.b()
        val wrappers = secondary as HashMap<Any?, Any?>
        if (wrappers.containsKey(inputClass)) {
            val existing = wrappers[inputClass] as Di.q_2<*, *>
            if (existing != wrapper || wrapper != existing) {
                throw GeneralSecurityException(androidx.fragment.app.b_2.m(inputClass, "Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type"))
            }
        } else {
            wrappers[inputClass] = wrapper
        }
    }

    // Switches request handling between the offline task processor and the direct one.
    fun initializeTaskComponents(enabled: Boolean) {
        // Replacement happens only when the current delegate's class is not exactly z0 (or A0 in
        // the else branch), so calling twice with the same flag keeps the first delegate. Because
        // the class is compared exactly, a subclass counts as different.
        if (enabled) {
            val current = secondary as B0_2?
            if (current == null || current.javaClass != z0::class.java) {
                val context = ((primary as Qi.b_2).b as Sk.m_2).a
                val processor = z0()
                // The network monitor lives in a static field and is built once per process. A
                // SecurityException from registering its callback is logged, and the monitor is
                // still stored; a null context leaves it unregistered.
                if (C9.x_2.d == null) {
                    val networkMonitor = C9.x_2(4)
                    networkMonitor.c = ArrayList<Any?>()
                    if (context != null) {
                        val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
                        val builder = NetworkRequest.Builder()
                        if (connectivityManager != null) {
                            try {
                                connectivityManager.registerNetworkCallback(builder.build(), A8.s_2(networkMonitor, 3))
                            } catch (e: SecurityException) {
                                Lg.a_2.w("NetworkConnectivityManager", e.localizedMessage)
                            }
                        }
                    }
                    C9.x_2.d = networkMonitor
                }

                val networkMonitor = C9.x_2.d
                // Task storage is likewise built once and shared. If the database cannot be
                // opened, the failure is logged and the storage is stored anyway.
                if (S4.n_2.f == null) {
                    val storage = S4.n_2(11, false)
                    storage.d = ArrayList<Any?>()
                    storage.e = ArrayList<Any?>()
                    if (context != null) {
                        try {
                            if ((storage.c as H6.b_2?) == null) {
                                storage.c = H6.b_2(context, "iterable_sdk.db", null, 1, 1)
                            }
                            storage.b = (storage.c as H6.b_2).writableDatabase
                        } catch (e: SQLException) {
                            Lg.a_2.w("IterableTaskStorage", "Database cannot be opened for writing")
                        }
                    }
                    S4.n_2.f = storage
                }

                val taskStorage = S4.n_2.f
                processor.b = taskStorage

                val healthMonitor = Sk.b_2()
                healthMonitor.a = false
                healthMonitor.b = taskStorage
                // healthMonitor.a ends up as the opposite of taskStorage.q(); each path logs which
                // outcome was seen.
                if (taskStorage.q()) {
                    Lg.a_2.j0("HealthMonitor", "DB Ready notified to healthMonitor")
                    healthMonitor.a = false
                } else {
                    Lg.a_2.w("HealthMonitor", "DB Error notified to healthMonitor")
                    healthMonitor.a = true
                }

                @Suppress("UNCHECKED_CAST")
                (taskStorage.e as ArrayList<Any?>).add(healthMonitor)

                processor.c = healthMonitor

                val taskManager = Sk.j_2.i
                val taskRunner = u0_2(taskStorage, taskManager, networkMonitor, healthMonitor)
                processor.a = D0_2(taskStorage, taskRunner)

                secondary = processor
            }
        } else {
            // Disabling keeps an existing A0 and otherwise replaces whatever delegate is set, a z0
            // included, with a new A0.
            val current = secondary as B0_2?
            if (current == null || current.javaClass != A0::class.java) {
                secondary = A0()
            }
        }
    }

    override fun onFailure(e: Throwable) {
        // Kind 5 reports to the consumer in primary either way, with code 1 and the surface here
        // and code 0 from onSuccess, so the consumer gets one result per call.
        if (kind == 5) {
            val isCancellation = e is s0_2
            m2.e_2.h("Camera surface session should only fail with request cancellation. Instead failed due to:\n$e", isCancellation)
            val result = E.i_2(1, secondary as Surface?)
            @Suppress("UNCHECKED_CAST")
            (primary as m2.a_2<E.i_2>).accept(result)
            return
        }
        val outConfig = primary as O.k_2
        // Otherwise primary must be an O.k_2. A CancellationException when its f is 2 gets a short
        // log line; every other failure is logged with the throwable and H.h_2.W of f.
        if (outConfig.f == 2 && e is CancellationException) {
            Bk.d_2.r("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
        } else {
            Bk.d_2.f0(
                "DualSurfaceProcessorNode",
                "Downstream node failed to provide Surface. Target: " + H.h_2.W(outConfig.f),
                e
            )
        }
    }

    override fun onSuccess(obj: Any?) {
        if (kind == 5) {
            val result = E.i_2(0, secondary as Surface?)
            @Suppress("UNCHECKED_CAST")
            (primary as m2.a_2<E.i_2>).accept(result)
            return
        }

        // Non-5 kinds require obj to be an O.l and secondary to be an A1.t_2 whose b is an O.m_2;
        // if either cast fails, ClassCastException is thrown.
        val output = obj as O.l
        ((secondary as A1.t_2).b as O.m_2).b(output)
    }

    fun sendIterableRequest(endpoint: String?, requestJson: JSONObject?, authToken: String?, iterableRequestHandler: p0_2?) {
        // Passes the api object's c and the caller's arguments to whichever delegate is current,
        // creating an A0 first if none is set.
        getOrCreateDelegate().a(((primary as Qi.b_2).b as Sk.m_2).c, endpoint, requestJson, authToken, iterableRequestHandler)
    }

    fun sendRequest(endpoint: String?, requestJson: JSONObject?) {
        // Uses the api object's f as the auth token and passes no response handler.
        sendIterableRequest(endpoint, requestJson, ((primary as Qi.b_2).b as Sk.m_2).f, null)
    }

    // toLoginSessionModel is in LoginSessionsViewModel (login sessions screen).

    fun putUserIdentifier(jsonObject: JSONObject) {
        // email takes precedence, and userId is written only when email is null. org.json's put
        // with a null value removes the key, so when both are null neither field ends up in the
        // object. A JSONException is printed, not rethrown.
        try {
            val api = (primary as Qi.b_2).b as Sk.m_2
            val email = api.d
            if (email != null) {
                jsonObject.put("email", email)
            } else {
                jsonObject.put("userId", api.e)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun updateUserData(dataFields: JSONObject?) {
        // preferUserId is added only when the request is keyed by userId, that is, when email is
        // null and userId is present. A JSONException while building stops before sendRequest, so
        // nothing is sent.
        val requestJson = JSONObject()
        try {
            putUserIdentifier(requestJson)
            val api = (primary as Qi.b_2).b as Sk.m_2
            if (api.d == null && api.e != null) {
                requestJson.put("preferUserId", true)
            }
            requestJson.put("dataFields", dataFields)
            requestJson.put("mergeNestedObjects", false)
            sendRequest("users/update", requestJson)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun updateUseCaseState(
        useCaseName: String?,
        config: androidx.camera.core.impl.u0_2?,
        useCaseConfig: E0_2?,
        streamSpec: androidx.camera.core.impl.g_2?,
        captureTypes: List<*>?
    ) {
        // Unknown names are ignored rather than added. The new entry copies the e and f flags of
        // the one it replaces, so attachment state survives the update, and re-putting an existing
        // key keeps its insertion position. A name mapped to null fails at previous!!.
        val linkedHashMap = secondary as LinkedHashMap<String?, C0_2?>
        if (!linkedHashMap.containsKey(useCaseName)) {
            return
        }
        val updated = C0_2(config, useCaseConfig, streamSpec, captureTypes as List<Nothing>?)
        val previous = linkedHashMap[useCaseName]
        updated.e = previous!!.e
        updated.f = previous.f
        linkedHashMap[useCaseName] = updated
    }

    /**
     * An out-of-range index gives null here, whereas K and C index without a bound check.
     */
    override fun A(e: lo.e_2, i: Int): Q_2? =
        if (i >= 0 && i < pg.i_2.d(e)) pg.i_2.w(e, i)
        else null

    override fun B(c: lo.c_2): jo.i_2 = pg.i_2.v0(c)

    /**
     * Two list types are supported; anything else fails with IllegalStateException via error. w
     * below counts with the same split.
     */
    override fun C(f: lo.f_2, i: Int): Q_2 = when (f) {
        is lo.e_2 -> pg.i_2.w(f, i)
        is lo.a_2 -> f[i] as Q_2
        else -> error("unknown type argument list type: $f, ${f::class}")
    }

    override fun D(c: lo.c_2): e0_2 = pg.i_2.b0(c)

    override fun E(e: lo.e_2): lo.c_2 = pg.i_2.f(this, e)

    override fun F(g: lo.g_2): Boolean = pg.i_2.P(g)

    override fun G(e: lo.e_2): M = pg.i_2.u0(e)

    override fun H(e: lo.e_2, b: lo.b_2): io.A_2? = pg.i_2.n(e, b)

    override fun I(r: io.r_2): io.A_2? = pg.i_2.a0(r)

    override fun J(d: lo.d_2): G_2? = pg.i_2.j(d)

    override fun K(d: lo.d_2, i: Int): Q_2 = pg.i_2.w(d, i)

    override fun L(d: lo.d_2) {
        pg.i_2.h(d)
    }

    override fun M(b: Un.b_2): Q_2? = pg.i_2.k0(b)

    override fun N(g: lo.g_2): Boolean = pg.i_2.S(g)

    override fun O(g: lo.g_2): Int = pg.i_2.g0(g)

    override fun P(c: lo.c_2): lo.b_2? = pg.i_2.o(c)

    override fun Q(d: lo.d_2): Boolean = pg.i_2.S(S(d)) && !pg.i_2.T(d)

    override fun R(e: lo.e_2): jo.a_2? = pg.i_2.q0(this, e)

    /**
     * Falls back to T(d) only when pg.i_2.i(d) is null.
     */
    override fun S(d: lo.d_2): M = pg.i_2.u0(
        pg.i_2.i(d) ?: T(d)
    )

    /**
     * Uses a0 of h(d) when h(d) is non-null and a0 returns a result; otherwise it uses i(d)!!,
     * which throws NullPointerException when i(d) is null too. v below follows the same pattern
     * with w0.
     */
    override fun T(d: lo.d_2): io.A_2 = pg.i_2.h(d)?.let { pg.i_2.a0(it) }
        ?: pg.i_2.i(d)!!

    override fun U(u: rn.U_2, g: lo.g_2): Boolean = pg.i_2.G(u, g)

    override fun V(e: lo.e_2): io.n_2? = pg.i_2.g(e)

    override fun W(type: lo.d_2): Boolean = type is In.g_2

    override fun X(e: lo.e_2) {
        pg.i_2.X(e)
    }

    override fun Y(n: io.n_2): io.A_2? = pg.i_2.f0(n)

    @Suppress("UNCHECKED_CAST")
    override fun Z(c1: lo.g_2, c2: lo.g_2): Boolean {
        require(c1 is M)
        require(c2 is M)
        if (!pg.i_2.c(c1, c2)) {
            if (!(secondary as jo.c_2).f(c1, c2)) {
                val matchingTypeConstructors = primary as Map<Any?, Any?>?
                if (matchingTypeConstructors != null) {
                    val firstMatch = matchingTypeConstructors[c1] as M?
                    val secondMatch = matchingTypeConstructors[c2] as M?
                    if (firstMatch != null && firstMatch == c2 || secondMatch != null && secondMatch == c1) {
                        return true
                    }
                }
                return false
            }
        }
        return true
    }

    override fun a(e: lo.e_2): Boolean = pg.i_2.N(e)

    override fun a0(parameter: rn.U_2): lo.i_2 {
        val variance: f0_2 = parameter.F()
        return com.google.android.play.core.appupdate.b_2.f(variance)
    }

    /**
     * Calls the view's onAdClick with the stored ad; a null listener makes this a no-op.
     */
    override fun b() {
        val listener = (primary as SearchAdView).onAdClick
        listener?.invoke(secondary as SearchAd)
    }

    override fun b0(list: MutableList<e0_2>): e0_2 {
        // An empty list throws, and a single type is returned unchanged. With more types, every
        // element must be an io.A_2 or an io.r_2, or map throws even after an error type was seen;
        // an io.r_2 contributes its b and marks the result as flexible.
        return when (list.size) {
            0 -> throw IllegalStateException("Expected some types")
            1 -> list.single()
            else -> {
                var hasErrorType = false
                var hasFlexible = false
                val lowerBounds = list.map {
                    hasErrorType = hasErrorType || io.c_2.j(it)
                    when (it) {
                        is io.A_2 -> it
                        is io.r_2 -> {
                            hasFlexible = true
                            it.b
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                // An error type anywhere makes the whole result an error type built from the
                // list's text. Otherwise the lower types are intersected, and when any input was
                // flexible, that intersection is paired with the intersection of io.c_2.z over the
                // original list.
                if (hasErrorType) ko.k_2.c(ko.j_2.INTERSECTION_OF_ERROR_TYPES, list.toString())
                else {
                    val intersected = jo.u_2.b(lowerBounds)
                    if (!hasFlexible) intersected
                    else {
                        io.e_2.j(
                            intersected, jo.u_2.b(list.map { io.c_2.z(it) })
                        )
                    }
                }
            }
        }
    }

    override fun c(g: lo.g_2): Boolean = pg.i_2.K(g)

    override fun c0(g: lo.g_2, i: Int): rn.U_2 = pg.i_2.y(g, i)

    override fun d(q: Q_2): e0_2 = pg.i_2.B(q)

    /**
     * True when pg.i_2.R gives different answers for T(e) and v(e); both throw when they reach a
     * null pg.i_2.i(e).
     */
    override fun d0(e: e0_2): Boolean = pg.i_2.R(T(e)) != pg.i_2.R(v(e))

    override fun e(g: lo.g_2): Boolean = pg.i_2.Q(g)

    /**
     * Returns null when Bk.d_2.v finds no class for the id; otherwise the found class goes to the
     * deserializer held in secondary.
     */
    override fun e0(classId: Qn.b_2): eo.f_2? {
        val deserializer = secondary as Jn.f_2
        val metadataVersion = Pn.f_2.g
        val kotlinClass = Bk.d_2.v(primary as com.google.android.play.core.appupdate.l, classId, metadataVersion)
            ?: return null
        xn.c_2.a(kotlinClass.a).equals(classId)
        return deserializer.f(kotlinClass)
    }

    override fun f(e: lo.e_2): Collection<lo.d_2> = pg.i_2.j0(this, e)

    override fun f0(e: lo.e_2) {
        pg.i_2.Y(e)
    }

    override fun g(d: lo.d_2): Boolean {
        val simpleType = pg.i_2.i(d)
        val definitelyNotNullType = if (simpleType != null) pg.i_2.g(simpleType) else null
        return definitelyNotNullType != null
    }

    override fun g0(e: lo.e_2): lo.f_2 = pg.i_2.e(e)

    // Reads the program table and registers a section reader for every new program PID.
    override fun h(data: c3.p_2) {
        // data.u() is called twice, and both results gate the table: the first must be 0 and the
        // second must have bit 0x80 set, or nothing is registered.
        if (data.u() != 0) return
        if ((data.u() and 0x80) == 0) return

        data.H(6)

        // Integer division drops a partial entry; for example, a data.a() of 10 gives 2 entries.
        val count = data.a() / 4
        val reader = secondary as b4.t_2

        for (j in 0 until count) {
            val bits = primary as M6.A_2
            data.e(0, 4, bits.d)
            bits.t(0)
            val programNumber = bits.j(16)
            bits.w(3)

            // Program number 0 carries no PID to register, and its 13 bits are skipped. Any other
            // entry registers a reader for its PID only if none exists, so a PID seen again
            // neither replaces its reader nor raises reader.m.
            if (programNumber == 0) {
                bits.w(13)
            } else {
                val pid = bits.j(13)
                if (reader.g.get(pid) == null) {
                    reader.g.put(pid, b4.s_2(C.a_2(reader, pid)))
                    reader.m++
                }
            }
        }
        // Key 0 is removed after the loop, whatever the entries held.
        reader.g.remove(0)
    }

    override fun h0(d: lo.d_2): e0_2 = pg.i_2.c0(d)

    override fun i(e: lo.e_2, e1: lo.e_2): e0_2 = pg.i_2.s(this, e, e1)

    override fun i0(d: lo.d_2): io.A_2? = pg.i_2.i(d)

    override fun j(e: lo.e_2, e1: lo.e_2): Boolean = pg.i_2.H(e, e1)

    override fun j0(e: lo.e_2, nullable: Boolean): io.A_2 = pg.i_2.x0(e, nullable)

    override fun k(d: lo.d_2): io.r_2? = pg.i_2.h(d)

    override fun k0(r: io.r_2): io.A_2 = pg.i_2.w0(r)

    override fun l(adjuster: c3.v_2, output: v3.n_2, idGenerator: W6.G_2) {
    }

    override fun l0(d: lo.d_2): lo.d_2 = pg.i_2.y0(this, d)

    override fun m(e: lo.e_2): Boolean = pg.i_2.P(pg.i_2.u0(e))

    /**
     * If pg.i_2.g(e) is null, or pg.i_2.f0 of it is null, the input type itself is returned.
     */
    override fun m0(e: lo.e_2): lo.e_2 {
        return pg.i_2.g(e)
            ?.let { pg.i_2.f0(it) }
            ?: e
    }

    override fun n(g: lo.g_2): Boolean = pg.i_2.J(g)

    override fun n0(q: Q_2): Boolean = pg.i_2.W(q)

    override fun o(g: lo.g_2): Collection<e0_2> = pg.i_2.r0(g)

    override fun o0(d: lo.d_2): Int = pg.i_2.d(d)

    override fun p(e: lo.e_2): Boolean = pg.i_2.J(pg.i_2.u0(e))

    override fun q(q: Q_2): lo.i_2 = pg.i_2.D(q)

    override fun r(e: lo.e_2, g: lo.g_2) {
    }

    override fun s(g: lo.g_2): Boolean = pg.i_2.L(g)

    override fun t(e: lo.e_2): Boolean = pg.i_2.R(e)

    override fun u(c: lo.c_2): Boolean = pg.i_2.V(c)

    override fun v(d: lo.d_2): io.A_2 = pg.i_2.h(d)?.let { pg.i_2.w0(it) }
        ?: pg.i_2.i(d)!!

    override fun w(f: lo.f_2): Int = when (f) {
        is lo.e_2 -> pg.i_2.d(f)
        is lo.a_2 -> f.size
        else -> error("unknown type argument list type: $f, ${f::class}")
    }

    override fun x(g: lo.g_2): Boolean = pg.i_2.I(g)

    override fun y(c: lo.c_2): Boolean = c is Un.a_2

    override fun z(e: lo.e_2): Boolean {
        val type = pg.i_2.i(e)
        // True only when pg.i_2.i(e) is non-null and pg.i_2.f, with this as receiver, returns
        // non-null for it.
        return type?.let { pg.i_2.f(this, it) } != null
    }
}
