// The rest of io.sentry.SentryHelper: its app kinds, the "key-value-overview-extended"
// analytics items (convert: Converter.map, constructed by app.converter.TypeConverter) and the NFT collections tab's
// page merge (mergeResponseItems, NftCollectionsTabViewModel's item mapper), with the (kind, first, second) and
// (kind, flag) constructors, are in SentryHelper.kt. What waits here: the open orders row mapper (mapOpenOrder: its
// arguments do not line up with OpenOrdersModel's fields (the side as the order id, the filled percent as the price,
// the portfolio name as the type, the order id as the portfolio icon), it reads a changePercent OpenOrderDTO has not,
// and its AppHelper.file, StringUtils, PriceFormatter and PriceConverter are in no file; the built
// app.callbacks.ResponseHandler kind 5 maps the orders) and R8-merged library code that no built or pending file
// constructs: Crashlytics' request headers and settings response, an animated ImageDecoder drawable, a Compose node
// reset, Sentry's request details, thread states and stack-trace trimming, a window-insets animation's bounds, a
// CameraX close-on-idle callback, an Rx observer slot, a job set failed at once and a blocking queue. Their classes
// (W6.F_2, nj.e_2, t8.*, H0.e_2, r_2, l2_2, rk.a_2, e2.g_2, x.r_2, xq.i_2, u6.b_2, app.mapping.SessionHandler, ...)
// are in no file.
package io.sentry

import android.graphics.ImageDecoder
import android.graphics.SurfaceTexture
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.TextUtils
import android.view.Surface
import android.view.WindowInsetsAnimation
import com.google.gson.Gson
import app.common.CurrencyFormatter
import app.common.WidgetHelper
import conversion.PriceConverter
import app.analytics.DateFormats
import formatting.StringUtils
import app.holders.CurrencySettings
import io.sentry.protocol.x_2
import io.sentry.protocol.y_2
import app.mapping.AppHelper
import app.mapping.SessionHandler
import app.nft.model2.NftCollectionResponse
import app.portfolio.model.OpenOrdersModel
import prices.PriceFormatter
import app.portfolio.OpenOrderCoinDTO
import app.portfolio.OpenOrderDTO
import java.io.IOException
import java.net.MalformedURLException
import java.net.URI
import java.text.DateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

/**
 * The roles share one class: each constructor sets kind and fills first and second, and the
 * methods cast those two fields to whatever their role expects. Calling a method meant for another
 * kind fails its casts with ClassCastException.
 */
class SentryHelper : oj.a_2, lm.c_2, I.c_2<Any?> {
    // Selects which of the combined behaviours this instance provides.
    val kind: Int
    /**
     * enqueue, poll and take use first as the queue head and second as the tail, while failAll
     * expects a HashSet in first.
     */
    var first: Any? = null
    var second: Any? = null

    companion object {
        @JvmStatic
        fun addCrashlyticsHeaders(arg0: W6.F_2, arg1: nj.e_2) {
            putHeader(arg0, "X-CRASHLYTICS-GOOGLE-APP-ID", arg1.b)
            putHeader(arg0, "X-CRASHLYTICS-API-CLIENT-TYPE", "android")
            putHeader(arg0, "X-CRASHLYTICS-API-CLIENT-VERSION", "19.4.3")
            putHeader(arg0, "Accept", "application/json")
            putHeader(arg0, "X-CRASHLYTICS-DEVICE-MODEL", arg1.c)
            putHeader(arg0, "X-CRASHLYTICS-OS-BUILD-VERSION", arg1.d as String?)
            putHeader(arg0, "X-CRASHLYTICS-OS-DISPLAY-VERSION", arg1.e as String?)
            putHeader(arg0, "X-CRASHLYTICS-INSTALLATION-ID", (arg1.i as fj.y_2).c().a)
        }

        @JvmStatic
        fun putHeader(arg0: W6.F_2, arg1: String, arg2: String?) {
            // A null value is skipped rather than stored, so the map never holds null, and an
            // earlier value under the same name is kept.
            if (arg2 != null) {
                (arg0.d as HashMap<String, String>).put(arg1, arg2)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedDrawable(source: ImageDecoder.Source, width: Int, height: Int, options: l8.k_2): t8.c_2 {
            // The requested size and options go to ImageDecoder as its header-decoded listener.
            // Any result other than an AnimatedImageDrawable, such as a still image, ends in
            // IOException instead of being wrapped.
            val drawable: Drawable = ImageDecoder.decodeDrawable(source, t8.b_2(width, height, options))
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
            return t8.c_2(drawable, 3)
        }

        // Walks the node and all of its children recursively.
        @JvmStatic
        fun resetNodes(node: app.dispatch6.F_2) {
            node.j()
            var index = 0
            // Pre-order: j() runs and G is cleared on a node before any of its children are
            // visited. Recursion depth equals the tree's depth.
            node.G = false
            val children = node.L()
            val size = children.c
            // Only indices below children.c are read from children.a. The size check guards the
            // do-while, so a node with no children visits nothing.
            if (size > 0) {
                val content = children.a
                do {
                    resetNodes(content[index] as app.dispatch6.F_2)
                } while (++index < size)
            }
        }

        @JvmStatic
        fun buildMetadataMap(arg0: nj.e_2): HashMap<String, String?> {
            val v0 = HashMap<String, String?>()
            v0.put("build_version", arg0.h as String?)
            v0.put("display_version", arg0.g as String?)
            v0.put("source", arg0.a.toString())
            // build_version and display_version may map to null. instance is added only when its
            // value is non-empty, because TextUtils.isEmpty treats null and "" the same way.
            val v2 = arg0.f as String?
            if (!TextUtils.isEmpty(v2)) {
                v0.put("instance", v2)
            }

            return v0
        }
    }

    constructor(arg3: SessionHandler, arg4: CurrencySettings) {
        this.kind = 3
        this.first = arg3
        this.second = arg4
    }

    /**
     * Kind 12 keeps the Gson in first and starts second as a fresh NftCollectionResponse(0).
     */
    constructor(arg3: Gson) {
        this.kind = 12
        this.first = arg3
        this.second = NftCollectionResponse(0)
    }

    constructor(arg3: AppHelper, arg4: CurrencySettings) {
        this.kind = 19
        this.first = arg3
        this.second = arg4
    }

    constructor(arg3: Gson, arg4: km.c_2) {
        this.kind = 8
        this.first = arg3
        this.second = arg4
    }

    /**
     * Kind 0 builds its URL at construction. A string that URI.create accepts but toURL rejects is
     * rethrown as IllegalArgumentException, and the MalformedURLException is kept as its cause.
     */
    constructor(url: String, header: HashMap<*, *>) {
        kind = 0
        WidgetHelper.requireNonNull(url, "url is required")
        try {
            this.first = URI.create(url).toURL()
        } catch (e: MalformedURLException) {
            throw IllegalArgumentException("Failed to compose the Sentry's server URL.", e)
        }

        this.second = header
    }

    /**
     * Kind 10 gets an empty HashSet, which failAll drains later. Every other kind built here gets
     * an H0.e_2 over a 16-slot array.
     */
    constructor(arg3: Int) {
        this.kind = arg3
        when (arg3) {
            10 -> this.first = HashSet<Any?>()
            else -> this.first = H0.e_2(arrayOfNulls<app.dispatch6.F_2>(16))
        }
    }

    /**
     * Kind 6: f tries the strategies in first in order, and second is the fallback for frames
     * still over 1024 afterwards.
     */
    constructor(events: Array<oj.a_2>) {
        this.kind = 6
        this.first = events
        this.second = Dg.H_2(9, false)
    }

    /**
     * Kind 1: options are checked before they are stored. The stack-trace factory is stored
     * without a check.
     */
    constructor(stackTraceFactory: r_2, options: l2_2) {
        this.kind = 1
        this.first = stackTraceFactory
        WidgetHelper.requireNonNull(options, "The SentryOptions is required")
        this.second = options
    }

    /**
     * Kind 5: the null check comes before any field is set. parseSettings uses the stored url only
     * in its log text.
     */
    constructor(url: String?, arg4: rk.a_2) {
        this.kind = 5
        if (url == null) {
            throw IllegalArgumentException("url must not be null.")
        }
        this.second = arg4
        this.first = url
    }

    /**
     * Kind 4 converts both bounds once, at construction, and toString prints the converted values.
     */
    constructor(bounds: WindowInsetsAnimation.Bounds) {
        this.kind = 4
        this.first = e2.g_2.c(bounds.lowerBound)
        this.second = e2.g_2.c(bounds.upperBound)
    }

    /**
     * Kind 14 pairs the camera in second with the item in first that onSuccess removes from the
     * camera's n.
     */
    constructor(camera: x.r_2, item: x.I_2) {
        this.kind = 14
        this.second = camera
        this.first = item
    }

    private fun ignoreError(e: Throwable) {}

    override fun a(arg2: nm.b_2) {
        qm.a_2.replace(first as AtomicReference<nm.b_2>, arg2)
    }

    fun dispatch(arg3: g3.e_2) {
        synchronized(arg3) {}
        val v0 = this.first as Handler?
        if (v0 != null) {
            v0.post(s6.g_2(this, arg3, 0))
        }
    }

    override fun equals(arg5: Any?): Boolean {
        // Value equality exists only for kind 18: it equals an m2.b_2 whose a and b match first
        // and second. Every other kind keeps identity equality and the identity hash.
        if (this.kind != 18) {
            return super.equals(arg5)
        }
        if (arg5 is m2.b_2) {
            return arg5.a == this.first && arg5.b == this.second
        }

        return false
    }

    override fun f(arg6: Array<StackTraceElement>): Array<StackTraceElement> {
        // Arrays of 1024 frames or fewer come back as the same instance, with no strategy called.
        if (arg6.size <= 1024) {
            return arg6
        }
        val strategies = first as Array<oj.a_2>
        var trimmed = arg6
        for (strategy in strategies) {
            // Strategies run in array order, and the loop stops as soon as a result has 1024
            // frames or fewer.
            if (trimmed.size <= 1024) {
                break
            }
            trimmed = strategy.f(arg6)
        }

        // The Dg.H_2 in second runs only when the strategies leave more than 1024 frames. For
        // example, 3000 frames that no strategy shortens go straight to it.
        return if (trimmed.size > 1024) (second as Dg.H_2).f(trimmed) else trimmed
    }

    fun enqueue(arg3: xq.i_2) {
        synchronized(this) {
            val v0 = second as xq.i_2?
            if (v0 != null) {
                v0.c = arg3
                this.second = arg3
            } else {
                if (this.first != null) {
                    throw IllegalStateException("Head present, but no tail")
                }

                this.second = arg3
                this.first = arg3
            }

            (this as Object).notifyAll()
        }
    }

    override fun hashCode(): Int {
        if (this.kind != 18) {
            return super.hashCode()
        }
        // A null part hashes to 0. Any pair whose two parts have equal hashes, such as Pair{null
        // null} or Pair{x x}, hashes to 0, because a value xor itself is 0.
        val v1 = this.first?.hashCode() ?: 0
        val v0_1 = this.second?.hashCode() ?: 0

        return v1 xor v0_1
    }

    fun collectThreadStates(
        threads: MutableMap<Thread, Array<StackTraceElement>>,
        threadIds: ArrayList<Long>?,
        sorted: Boolean
    ): ArrayList<y_2>? {
        val currentThread = Thread.currentThread()
        // An empty map returns null, not an empty list. Otherwise the calling thread is added to
        // the caller's map if it is absent, so the calling thread is always reported.
        val arrayList = if (!threads.isEmpty()) {
            val arrayList2 = ArrayList<y_2>()
            if (!threads.containsKey(currentThread)) {
                threads[currentThread] = currentThread.stackTrace
            }
            for ((thread, stacktrace) in threads.entries) {
                // With sorted true no thread is marked current. Otherwise a thread is marked when
                // it is the calling thread or its id appears in threadIds.
                val isCurrentThread = thread == currentThread && !sorted ||
                    (threadIds != null && threadIds.contains(thread.id) && !sorted)

                val h = y_2()
                h.c = thread.name
                h.b = thread.priority
                h.a = thread.id
                h.g = thread.isDaemon
                h.d = thread.state.name
                h.e = isCurrentThread
                val collectedFrames = (first as r_2).c(stacktrace, false)
                // Frames are built for every thread but attached only when the options allow stack
                // traces and the result is non-empty. Otherwise h.i stays unset.
                if ((second as l2_2).isAttachStacktrace && !collectedFrames.isNullOrEmpty()) {
                    val trace = x_2(collectedFrames)
                    trace.c = true
                    h.i = trace
                }
                arrayList2.add(h)
            }
            arrayList2
        } else {
            null
        }
        return arrayList
    }

    fun parseSettings(l: com.android.billingclient.api.l): JSONObject? {
        val a = l.a
        val str = "Settings response code was: $a"
        val logger = cj.c_2.a
        logger.f(str)
        val str2 = this.first as String?
        if (a != 200 && a != 201 && a != 202 && a != 203) {
            val str3 = "Settings request failed; " + "(status: " + a + ") from " + str2
            if (logger.b(6)) {
                ok.q_2.s("FirebaseCrashlytics", str3, null)
            }

            return null
        }

        val str4 = l.b
        try {
            return JSONObject(str4)
        } catch (e: Exception) {
            logger.g("Failed to parse settings JSON from $str2", e)
            logger.g("Settings response $str4", null)
        }

        return null
    }

    fun mapOpenOrder(openOrderDTO: OpenOrderDTO): OpenOrdersModel {
        val side = openOrderDTO.side
        val coin: OpenOrderCoinDTO? = openOrderDTO.coin
        val icon = coin?.icon
        val appHelper = this.first as AppHelper
        val file = appHelper.file(icon)
        val symbol = openOrderDTO.coin?.symbol ?: ""
        val coinId = openOrderDTO.coinId
        val format: DateFormat? = DateFormats.dateFormat.get()
        val formattedDate = format?.format(openOrderDTO.date) ?: ""
        val price = openOrderDTO.price
        val formattedPrice = CurrencyFormatter.formatPriceWithSymbol(openOrderDTO.coin?.symbol, price)
        // Capitalizing is for display only; sign compares the raw type.
        val type = StringUtils.capitalize(openOrderDTO.type)
        // sign is -1.0 only for exactly "sell". Any other type, including "Sell" or null, gives
        // 1.0.
        val sign = if (openOrderDTO.type == "sell") -1.0 else 1.0
        val pair = openOrderDTO.pair
        val portfolioName = openOrderDTO.portfolioName
        val stopPrice = openOrderDTO.stopPrice
        val currencySettings = second as CurrencySettings
        // With no stop price the formatted text is empty and showStopPrice is false, so the view
        // can hide the row.
        val formattedStopPrice = openOrderDTO.stopPrice?.let {
            CurrencyFormatter.formatPrice(it.toDouble(), currencySettings.getCurrencyModel(null))
        } ?: ""
        val showStopPrice = openOrderDTO.stopPrice != null
        val filledPercent = openOrderDTO.filledPercent
        val filledPercentInPricingCurrencyValue = PriceFormatter.formatPriceWithSign(
            currencySettings,
            null,
            PriceConverter.convert(currencySettings, null, openOrderDTO.filledPercent),
            "formatPriceWithSign(...)"
        )
        val total = openOrderDTO.total
        val formattedAmount = CurrencyFormatter.formatPriceWithSymbol(openOrderDTO.count, total)
        val formattedPercent = CurrencyFormatter.formatPercent(openOrderDTO.changePercent, false)
        val orderId = openOrderDTO.orderId
        // A missing icon becomes an empty string, with showPortfolioIcon false, so the model holds
        // no null here.
        val portfolioIcon = openOrderDTO.portfolioIcon ?: ""
        val showPortfolioIcon = openOrderDTO.portfolioIcon != null

        return OpenOrdersModel(
            side, file, formattedPrice, type, sign, symbol, coinId, pair, filledPercent,
            filledPercentInPricingCurrencyValue, portfolioName, formattedDate, formattedAmount,
            formattedPercent, stopPrice, formattedStopPrice, showStopPrice, false, portfolioIcon,
            showPortfolioIcon, orderId
        )
    }

    fun failAll(e: Exception, isFinal: Boolean) {
        // second is cleared and the set emptied right after xi.K_2.n reads it, before any job is
        // told. Each job in the returned list then gets j in list order.
        second = null
        val hashSet = first as HashSet<Any?>
        val list = xi.K_2.n(hashSet)
        hashSet.clear()
        val iterator = list.listIterator(0)
        while (iterator.hasNext()) {
            val job = iterator.next() as u6.b_2
            // isFinal chooses which code each job's j receives.
            job.j(e, if (isFinal) 1 else 3)
        }
    }

    /**
     * kind 6 is the only constructor that sets a second implementing lm.c_2 (its Dg.H_2), so
     * onComplete and onError forward to that object and fail the cast for any other kind.
     */
    override fun onComplete() {
        (second as lm.c_2).onComplete()
    }

    override fun onError(arg2: Throwable) {
        (second as lm.c_2).onError(arg2)
    }

    override fun onFailure(throwable: Throwable) {
        // Kind 14 ignores failures. Every other kind treats a failed future as impossible and
        // throws, keeping the throwable as the cause.
        when (kind) {
            14 -> return
            else -> throw IllegalStateException("Future should never fail. Did it get completed by GC?", throwable)
        }
    }

    /**
     * For kinds other than 14, success releases the Surface in first and then the SurfaceTexture
     * in second.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            14 -> {
                val s = second as x.r_2
                // The finished item is removed first, so n counts only outstanding items when the
                // close check runs.
                s.n.remove(first as x.I_2)
                val ordinal = s.e.ordinal
                // Ordinals 1 and 4 go straight to the close check. Ordinals 5, and 6 when l is
                // nonzero, log a reopen first. Every other state returns without closing.
                if (ordinal != 1 && ordinal != 4) {
                    if (ordinal != 5 && (ordinal != 6 || s.l == 0)) {
                        return
                    }
                    s.u("Camera reopen required. Checking if the current camera can be closed safely.", null)
                }

                // The camera closes only when no item remains in n. k is set to null so a later
                // success cannot close it twice.
                if (s.n.isEmpty()) {
                    if (s.k != null) {
                        s.u("closing camera", null)
                        s.k.close()
                        s.k = null
                    }
                }
            }
            else -> {
                (first as Surface).release()
                (second as SurfaceTexture).release()
            }
        }
    }

    fun poll(): xq.i_2? {
        synchronized(this) {
            val v1 = this.first as xq.i_2?
            if (v1 != null) {
                this.first = v1.c
                // When taking the head empties the queue the tail is cleared too, so head and tail
                // become null together, which enqueue checks. An empty queue returns null.
                if (this.first == null) {
                    this.second = null
                }
            }

            return v1
        }
    }

    @Throws(InterruptedException::class)
    fun take(): xq.i_2? {
        synchronized(this) {
            // Waits once, for at most one second, and wait releases the monitor so enqueue can
            // run. The following poll can still return null after a timeout or a spurious wake.
            if (first as xq.i_2? == null) {
                (this as Object).wait(1000)
            }

            return this.poll()
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 4 prints both converted bounds, kind 18 prints as a Pair, and other kinds use
            // Object's default text.
            4 -> "Bounds{lower=" + (first as e2.g_2) + " upper=" + (second as e2.g_2) + "}"
            18 -> "Pair{" + first + " " + second + "}"
            else -> super.toString()
        }
    }
}
