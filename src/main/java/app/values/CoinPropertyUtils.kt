package app.values




import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.system.ErrnoException
import android.system.Os
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleEventObserver
import android.util.Log
import io.sentry.instrumentation.file.SentryFileInputStream
import io.sentry.instrumentation.file.SentryFileOutputStream
import kotlin.coroutines.resume


import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel







import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.Serializable
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicLong


import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine







object CoinPropertyUtils {
    const val ZERO_INDEX = 0

    @JvmStatic
    fun getPropertyValue(propertyValue: Int, coin: Coin, period: home.filter.PercentChangePeriod): Double {
        val property = home.filter.CoinSortType.fromValue(propertyValue)
        return when (property) {
            home.filter.CoinSortType.PERCENT_CHANGE -> when (period) {
                home.filter.PercentChangePeriod.OneHour -> coin.percentChange1H
                home.filter.PercentChangePeriod.OneDay -> coin.percentChange24H
                home.filter.PercentChangePeriod.OneWeek -> coin.percentChange7D
            }
            home.filter.CoinSortType.PRICE -> coin.priceUsd
            home.filter.CoinSortType.MARKET_CAP -> coin.marketCapUsd
            home.filter.CoinSortType.VOLUME_24H -> coin.volumeUsd24H
            home.filter.CoinSortType.AVAILABLE_SUPPLY -> coin.availableSupply
            home.filter.CoinSortType.RANK -> coin.rank.toDouble()
            else -> 0.0
        }
    }

    @Volatile
    @JvmField
    var vectorDrawableSupported = true

    /** Splits a non-negative value of at most 160 bits into five little-endian 32-bit limbs. */
    @JvmStatic
    fun toLimbs160(r: BigInteger): IntArray {
        var value = r
        if (value.signum() < 0 || value.bitLength() > 160) {
            throw IllegalArgumentException()
        }
        val limbs = IntArray(5)
        for (i in limbs.indices) {
            limbs[i] = value.toInt()
            value = value.shiftRight(32)
        }
        return limbs
    }

    @JvmStatic
    fun isOdd(limbs: IntArray): Int {
        return limbs[0] and 1
    }

    /** Unsigned comparison of two 160-bit values: true if x >= y. */
    @JvmStatic
    fun isGreaterOrEqual(x: IntArray, y: IntArray): Boolean {
        for (i in 4 downTo 0) {
            val xi = x[i] xor Int.MIN_VALUE
            val yi = Int.MIN_VALUE xor y[i]
            if (xi < yi) {
                return false
            }
            if (xi > yi) {
                return true
            }
        }
        return true
    }

    @JvmStatic
    fun indexOf(target: Int, start: Int, array: IntArray, end: Int): Int {
        var i = start
        while (i < end) {
            if (array[i] == target) {
                return i
            }
            i++
        }
        return -1
    }

    @JvmStatic
    fun isOne(x: IntArray): Boolean {
        if (x[0] != 1) {
            return false
        }
        for (i in 1 until 5) {
            if (x[i] != 0) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun isZero(x: IntArray): Boolean {
        for (i in 0 until 5) {
            if (x[i] != 0) {
                return false
            }
        }
        return true
    }

    /** Full 160x160-bit multiplication into a 320-bit result. */
    @JvmStatic
    fun multiply(x: IntArray, y: IntArray, zz: IntArray) {
        val y0 = y[0].toLong() and 0xffffffffL
        var i = 1
        val y1 = y[1].toLong() and 0xffffffffL
        val y2 = y[2].toLong() and 0xffffffffL
        val y3 = y[3].toLong() and 0xffffffffL
        val y4 = y[4].toLong() and 0xffffffffL
        val x0 = x[0].toLong() and 0xffffffffL
        val p0 = x0 * y0
        zz[0] = p0.toInt()
        val p1 = x0 * y1 + (p0 ushr 32)
        zz[1] = p1.toInt()
        val p2 = x0 * y2 + (p1 ushr 32)
        zz[2] = p2.toInt()
        val p3 = x0 * y3 + (p2 ushr 32)
        zz[3] = p3.toInt()
        val p4 = x0 * y4 + (p3 ushr 32)
        zz[4] = p4.toInt()
        zz[5] = (p4 ushr 32).toInt()
        var next: Int
        while (i < 5) {
            val xi = x[i].toLong() and 0xffffffffL
            val c0 = xi * y0 + (zz[i].toLong() and 0xffffffffL)
            zz[i] = c0.toInt()
            next = i + 1
            val c1 = xi * y1 + (zz[next].toLong() and 0xffffffffL) + (c0 ushr 32)
            zz[next] = c1.toInt()
            val index2 = i + 2
            val c2 = xi * y2 + (zz[index2].toLong() and 0xffffffffL) + (c1 ushr 32)
            zz[index2] = c2.toInt()
            val index3 = i + 3
            val c3 = xi * y3 + (zz[index3].toLong() and 0xffffffffL) + (c2 ushr 32)
            zz[index3] = c3.toInt()
            val index4 = i + 4
            val c4 = xi * y4 + (zz[index4].toLong() and 0xffffffffL) + (c3 ushr 32)
            zz[index4] = c4.toInt()
            i += 5
            zz[i] = (c4 ushr 32).toInt()
            i = next
        }
    }

    /** Adds x * y to zz and returns the final carry. */
    @JvmStatic
    fun multiplyAddTo(x: IntArray, y: IntArray, zz: IntArray): Int {
        val y0 = y[0].toLong() and 0xffffffffL
        val y1 = y[1].toLong() and 0xffffffffL
        val y2 = y[2].toLong() and 0xffffffffL
        val y3 = y[3].toLong() and 0xffffffffL
        val y4 = y[4].toLong() and 0xffffffffL
        var carry = 0L
        var next: Int
        var i = 0
        while (i < 5) {
            val xi = x[i].toLong() and 0xffffffffL
            val c0 = xi * y0 + (zz[i].toLong() and 0xffffffffL)
            zz[i] = c0.toInt()
            next = i + 1
            val c1 = xi * y1 + (zz[next].toLong() and 0xffffffffL) + (c0 ushr 32)
            zz[next] = c1.toInt()
            val index2 = i + 2
            val c2 = xi * y2 + (zz[index2].toLong() and 0xffffffffL) + (c1 ushr 32)
            zz[index2] = c2.toInt()
            val index3 = i + 3
            val c3 = xi * y3 + (zz[index3].toLong() and 0xffffffffL) + (c2 ushr 32)
            zz[index3] = c3.toInt()
            val index4 = i + 4
            val c4 = xi * y4 + (zz[index4].toLong() and 0xffffffffL) + (c3 ushr 32)
            zz[index4] = c4.toInt()
            i += 5
            val total = (c4 ushr 32) + (zz[i].toLong() and 0xffffffffL) + carry
            zz[i] = total.toInt()
            carry = total ushr 32
            i = next
        }
        return carry.toInt()
    }

    @JvmStatic
    fun findTopDefiSwapPortfolio(defiSwapPortfolios: ArrayList<PortfolioModel>, walletTypes: List<*>): PortfolioModel? {
        val subPortfolios = ArrayList<PortfolioModel>()
        for (portfolio in defiSwapPortfolios) {
            subPortfolios.addAll(portfolio.subPortfolios ?: emptyList())
        }
        return subPortfolios
            .filter { it.walletAddress != null }
            .filter { it.walletType != null && walletTypes.contains(it.walletType) }
            .maxByOrNull { (it.price["USD"]) ?: 0.0 }
    }

    @JvmStatic
    fun saturatedCast(value: Long): Int {
        if (value > 2147483647L) {
            return Int.MAX_VALUE
        }
        if (value < -2147483648L) {
            return Int.MIN_VALUE
        }
        return value.toInt()
    }

    @JvmStatic
    fun startsWith(bytes: ByteArray, prefix: ByteArray?): Boolean {
        if (prefix == null) {
            return false
        }
        if (bytes.size < prefix.size) {
            return false
        }
        for (i in prefix.indices) {
            if (bytes[i] != prefix[i]) {
                return false
            }
        }
        return true
    }

    /** z = x - y; returns the borrow (0 or -1). */
    @JvmStatic
    fun subtract(x: IntArray, y: IntArray, z: IntArray): Int {
        val c0 = (x[0].toLong() and 0xffffffffL) - (y[0].toLong() and 0xffffffffL)
        z[0] = c0.toInt()
        val c1 = (x[1].toLong() and 0xffffffffL) - (y[1].toLong() and 0xffffffffL) + (c0 shr 32)
        z[1] = c1.toInt()
        val c2 = (x[2].toLong() and 0xffffffffL) - (y[2].toLong() and 0xffffffffL) + (c1 shr 32)
        z[2] = c2.toInt()
        val c3 = (x[3].toLong() and 0xffffffffL) - (y[3].toLong() and 0xffffffffL) + (c2 shr 32)
        z[3] = c3.toInt()
        val c4 = (x[4].toLong() and 0xffffffffL) - (y[4].toLong() and 0xffffffffL) + (c3 shr 32)
        z[4] = c4.toInt()
        return (c4 shr 32).toInt()
    }

    /** z = z - x. */
    @JvmStatic
    fun subtractFrom(x: IntArray, z: IntArray) {
        val c0 = (z[0].toLong() and 0xffffffffL) - (x[0].toLong() and 0xffffffffL)
        z[0] = c0.toInt()
        val c1 = (z[1].toLong() and 0xffffffffL) - (x[1].toLong() and 0xffffffffL) + (c0 shr 32)
        z[1] = c1.toInt()
        val c2 = (z[2].toLong() and 0xffffffffL) - (x[2].toLong() and 0xffffffffL) + (c1 shr 32)
        z[2] = c2.toInt()
        val c3 = (z[3].toLong() and 0xffffffffL) - (x[3].toLong() and 0xffffffffL) + (c2 shr 32)
        z[3] = c3.toInt()
        z[4] = ((z[4].toLong() and 0xffffffffL) - (0xffffffffL and x[4].toLong()) + (c3 shr 32)).toInt()
    }

    @JvmStatic
    fun getCurrentDateString(): String {
        return try {
            getDateFormat().format(System.currentTimeMillis())
        } catch (e: IllegalArgumentException) {
            ""
        }
    }

    /** True if the given time falls on the current UTC calendar day. */
    @JvmStatic
    fun isToday(timeMillis: Long): Boolean {
        val now = Calendar.getInstance()
        val other = Calendar.getInstance()
        other.timeInMillis = timeMillis
        val timeZone = TimeZone.getTimeZone("UTC")
        now.timeZone = timeZone
        other.timeZone = timeZone
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR) && now.get(Calendar.MONTH) == other.get(Calendar.MONTH) &&
                now.get(Calendar.DAY_OF_MONTH) == other.get(Calendar.DAY_OF_MONTH)
    }

    /** z = x + y; returns the carry. */
    @JvmStatic
    fun add(x: IntArray, y: IntArray, z: IntArray): Int {
        val c0 = (x[0].toLong() and 0xffffffffL) + (y[0].toLong() and 0xffffffffL)
        z[0] = c0.toInt()
        val c1 = (x[1].toLong() and 0xffffffffL) + (y[1].toLong() and 0xffffffffL) + (c0 ushr 32)
        z[1] = c1.toInt()
        val c2 = (x[2].toLong() and 0xffffffffL) + (y[2].toLong() and 0xffffffffL) + (c1 ushr 32)
        z[2] = c2.toInt()
        val c3 = (x[3].toLong() and 0xffffffffL) + (y[3].toLong() and 0xffffffffL) + (c2 ushr 32)
        z[3] = c3.toInt()
        val c4 = (x[4].toLong() and 0xffffffffL) + (y[4].toLong() and 0xffffffffL) + (c3 ushr 32)
        z[4] = c4.toInt()
        return (c4 ushr 32).toInt()
    }

    /** Adds n to the requested amount, capped at Long.MAX_VALUE; returns the previous amount. */
    @JvmStatic
    fun addRequest(requested: AtomicLong, n: Long): Long {
        var current: Long
        do {
            current = requested.get()
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE
            }
        } while (!requested.compareAndSet(current, addCap(current, n)))
        return current
    }

    @JvmStatic
    fun toOneBased(index: Int): Int {
        return when (index) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            6 -> 7
            7 -> 8
            8 -> 9
            9 -> 10
            10 -> 11
            11 -> 12
            12 -> 13
            13 -> 14
            else -> 0
        }
    }

    /** z = x + y + z; returns the carry. */
    @JvmStatic
    fun addBothTo(x: IntArray, y: IntArray, z: IntArray): Int {
        val c0 = (x[0].toLong() and 0xffffffffL) + (y[0].toLong() and 0xffffffffL) + (z[0].toLong() and 0xffffffffL)
        z[0] = c0.toInt()
        val c1 = (x[1].toLong() and 0xffffffffL) + (y[1].toLong() and 0xffffffffL) + (z[1].toLong() and 0xffffffffL) + (c0 ushr 32)
        z[1] = c1.toInt()
        val c2 = (x[2].toLong() and 0xffffffffL) + (y[2].toLong() and 0xffffffffL) + (z[2].toLong() and 0xffffffffL) + (c1 ushr 32)
        z[2] = c2.toInt()
        val c3 = (x[3].toLong() and 0xffffffffL) + (y[3].toLong() and 0xffffffffL) + (z[3].toLong() and 0xffffffffL) + (c2 ushr 32)
        z[3] = c3.toInt()
        val c4 = (x[4].toLong() and 0xffffffffL) + (y[4].toLong() and 0xffffffffL) + (z[4].toLong() and 0xffffffffL) + (c3 ushr 32)
        z[4] = c4.toInt()
        return (c4 ushr 32).toInt()
    }

    @JvmStatic
    fun addCap(a: Long, b: Long): Long {
        val sum = a + b
        return if (sum < 0L) Long.MAX_VALUE else sum
    }

    @JvmStatic
    fun getDateFormat(): SimpleDateFormat {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: RuntimeException) {
                throw e
            } catch (e: Exception) {
            }
        }
    }

    @JvmStatic
    fun toLongArray(value: Serializable?): LongArray? {
        if (value is IntArray) {
            val longs = LongArray(value.size)
            for (i in value.indices) {
                longs[i] = value[i].toLong()
            }
            return longs
        }
        if (value is LongArray) {
            return value
        }
        return null
    }

    @JvmStatic
    fun copyTo(offset: Int, x: IntArray, z: IntArray) {
        z[offset] = x[0]
        z[offset + 1] = x[1]
        z[offset + 2] = x[2]
        z[offset + 3] = x[3]
        z[offset + 4] = x[4]
    }

    @JvmStatic
    fun isEqual(x: IntArray, y: IntArray): Boolean {
        for (i in 4 downTo 0) {
            if (x[i] != y[i]) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun isSameValue(first: Int, second: Int): Boolean {
        return first == second
    }

    /** Keeps every portfolio; those of the given wallet types drop their sub-portfolios of other types. */
    @JvmStatic
    fun filterByWalletTypes(portfolios: ArrayList<ActionPortfolioModel>, walletTypes: ArrayList<*>): ArrayList<ActionPortfolioModel> {
        val result = ArrayList(portfolios)
        val matching = result.filter { walletTypes.contains(it.walletType) }
        for (portfolio in matching) {
            for (subPortfolio in portfolio.subPortfolios.toList()) {
                if (!walletTypes.contains(subPortfolio.walletType)) {
                    portfolio.subPortfolios.remove(subPortfolio)
                }
            }
        }
        return result
    }

    /** Big-endian int of the first four bytes (R8's H_2.J is Guava's lenient format). */
    @JvmStatic
    fun readBigEndianInt(bytes: ByteArray): Int {
        val isLongEnough = bytes.size >= 4
        val length = bytes.size
        if (!isLongEnough) {
            val message = String.format("array too small: %s < %s", length, 4)
            throw IllegalArgumentException(message)
        }
        val first = bytes[0]
        val second = bytes[1]
        val third = bytes[2]
        return (bytes[3].toInt() and 0xff) or (((third.toInt() and 0xff) shl 8) or ((first.toInt() shl 24) or ((second.toInt() and 0xff) shl 16)))
    }

    /** R8's p.d_2 is appcompat's ContextThemeWrapper, M7.d_2.u AppCompatResources.getDrawable. */
    @JvmStatic
    fun getThemedDrawable(context: Context, res: Int, theme: Resources.Theme?): Drawable? {
        var targetContext: Context = context
        if (theme != null) {
            val wrapper = androidx.appcompat.view.ContextThemeWrapper(context, theme)
            wrapper.applyOverrideConfiguration(theme.resources.configuration)
            targetContext = wrapper
        }
        return androidx.appcompat.content.res.AppCompatResources.getDrawable(targetContext, res)
    }

    /** R8's Ai.b_2 is the int-array list view, app.collections.ints.IntArrayRangeView. */
    @JvmStatic
    fun toIntArray(collection: Collection<*>): IntArray {
        if (collection is app.collections.ints.IntArrayRangeView) {
            val start = collection.start
            val end = collection.end
            return Arrays.copyOfRange(collection.elements, start, end)
        }
        val boxed = collection.toTypedArray()
        val length = boxed.size
        val result = IntArray(length)
        for (i in 0 until length) {
            val element = boxed[i]!!
            result[i] = (element as Number).toInt()
        }
        return result
    }

    @JvmStatic
    fun asList(vararg values: Int): List<*> {
        if (values.isEmpty()) {
            return Collections.emptyList<Any>()
        }
        return app.collections.ints.IntArrayRangeView(0, values.size, values)
    }

    /** The five limbs as an unsigned 160-bit value (R8's i1.c_2.U writes one limb big-endian at its offset). */
    @JvmStatic
    fun toBigInteger(x: IntArray): BigInteger {
        val bytes = ByteArray(20)
        for (i in 0 until 5) {
            val limb = x[i]
            if (limb != 0) {
                val off = (4 - i) shl 2
                bytes[off] = (limb ushr 24).toByte()
                bytes[off + 1] = (limb ushr 16).toByte()
                bytes[off + 2] = (limb ushr 8).toByte()
                bytes[off + 3] = limb.toByte()
            }
        }
        return BigInteger(1, bytes)
    }

    /** R8's ij.v0_2.t is Guava's checkArgument: a value outside Int's range is refused. */
    @JvmStatic
    fun checkedCast(value: Long): Int {
        val result = value.toInt()
        if (result.toLong() != value) throw IllegalArgumentException(String.format("Out of range: %s", value))
        return result
    }

    /** R8's ok.q_2.s is the log call (Log.e). */
    @JvmStatic
    fun closeFileDescriptor(descriptor: FileDescriptor) {
        try {
            Os.close(descriptor)
        } catch (e: ErrnoException) {
            android.util.Log.e("ExifInterfaceUtils", "Error closing fd.", e)
        }
    }

    /** R8's b2.i_2 is ContextCompat, d2.i_2 ResourcesCompat (Glide's drawable decoder). */
    @JvmStatic
    fun loadDrawable(
        context: Context,
        targetContext: Context,
        res: Int,
        theme: Resources.Theme?
    ): Drawable? {
        try {
            if (vectorDrawableSupported) {
                return getThemedDrawable(targetContext, res, theme)
            }
        } catch (t: NoClassDefFoundError) {
            vectorDrawableSupported = false
        } catch (t: IllegalStateException) {
            if (context.packageName == targetContext.packageName) {
                throw t
            }
            return androidx.core.content.ContextCompat.getDrawable(targetContext, res)
        } catch (t: Resources.NotFoundException) {
        }
        val resolvedTheme = theme ?: targetContext.theme
        val resources = targetContext.resources
        return androidx.core.content.res.ResourcesCompat.getDrawable(resources, res, resolvedTheme)
    }

    /** Reads the whole file without line separators; returns null if reading fails. */
    @JvmStatic
    fun readFile(file: File): String? {
        var result: String? = null
        var stream: FileInputStream? = null
        var reader: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null
        try {
            stream = SentryFileInputStream.Factory.create(FileInputStream(file), file)
            reader = InputStreamReader(stream)
            bufferedReader = BufferedReader(reader)
            val builder = StringBuilder()
            while (true) {
                val line = bufferedReader.readLine() ?: break
                builder.append(line)
            }
            result = builder.toString()
        } catch (e: Exception) {
            Log.e("IterableUtilImpl", "Error while reading file: $file", e)
        } finally {
            closeQuietly(stream)
            closeQuietly(reader)
            closeQuietly(bufferedReader)
        }
        return result
    }


    @JvmStatic
    fun writeFile(file: File, content: String): Boolean {
        var written: Boolean
        try {
            val stream = SentryFileOutputStream.Factory.create(FileOutputStream(file), file)
            val writer = OutputStreamWriter(stream)
            writer.use { it.write(content) }
            written = true
        } catch (e: Exception) {
            Log.e("IterableUtilImpl", "Error while writing to file: $file", e)
            written = false
        }
        return written
    }


    /** Squares a 160-bit value into a 320-bit result. */
    @JvmStatic
    fun square(x: IntArray, zz: IntArray) {
        val x0 = x[0].toLong() and 0xffffffffL
        var zzPos = 10
        var j = 4
        var carry = 0
        while (true) {
            val prev = j - 1
            val xj = x[j].toLong() and 0xffffffffL
            val product = xj * xj
            zz[zzPos - 1] = (carry shl 31) or (product ushr 33).toInt()
            zzPos -= 2
            zz[zzPos] = (product ushr 1).toInt()
            carry = product.toInt()
            if (prev <= 0) {
                val sq0 = x0 * x0
                zz[0] = sq0.toInt()
                val x1 = x[1].toLong() and 0xffffffffL
                val zz2 = zz[2].toLong() and 0xffffffffL
                val acc1 = ((sq0 ushr 33) or ((carry shl 31).toLong() and 0xffffffffL)) + x1 * x0
                val w1 = acc1.toInt()
                zz[1] = (w1 shl 1) or ((sq0 ushr 32).toInt() and 1)
                val x2 = x[2].toLong() and 0xffffffffL
                val zz3 = zz[3]
                val zz4 = zz[4].toLong() and 0xffffffffL
                val acc2 = zz2 + (acc1 ushr 32) + x2 * x0
                val w2 = acc2.toInt()
                zz[2] = (w1 ushr 31) or (w2 shl 1)
                val acc3 = mulAddWord(x2, x1, acc2 ushr 32, zz3.toLong() and 0xffffffffL)
                val acc4 = zz4 + (acc3 ushr 32)
                val x3 = x[3].toLong() and 0xffffffffL
                val acc5 = (zz[5].toLong() and 0xffffffffL) + (acc4 ushr 32)
                val acc6 = (zz[6].toLong() and 0xffffffffL) + (acc5 ushr 32)
                val acc7 = x3 * x0 + (acc3 and 0xffffffffL)
                val w3 = acc7.toInt()
                zz[3] = (w2 ushr 31) or (w3 shl 1)
                val acc8 = mulAddWord(x3, x1, acc7 ushr 32, acc4 and 0xffffffffL)
                val acc9 = mulAddWord(x3, x2, acc8 ushr 32, acc5 and 0xffffffffL)
                val acc10 = acc6 + (acc9 ushr 32)
                val x4 = x[4].toLong() and 0xffffffffL
                val acc11 = (zz[7].toLong() and 0xffffffffL) + (acc10 ushr 32)
                val acc12 = (zz[8].toLong() and 0xffffffffL) + (acc11 ushr 32)
                val acc13 = x0 * x4 + (acc8 and 0xffffffffL)
                val w4 = acc13.toInt()
                zz[4] = (w4 shl 1) or (w3 ushr 31)
                val acc14 = mulAddWord(x4, x1, acc13 ushr 32, acc9 and 0xffffffffL)
                val acc15 = mulAddWord(x4, x2, acc14 ushr 32, acc10 and 0xffffffffL)
                val acc16 = mulAddWord(x4, x3, acc15 ushr 32, acc11 and 0xffffffffL)
                val acc17 = acc12 + (acc16 ushr 32)
                val w5 = acc14.toInt()
                zz[5] = (w5 shl 1) or (w4 ushr 31)
                val w6 = acc15.toInt()
                zz[6] = (w5 ushr 31) or (w6 shl 1)
                val w7 = acc16.toInt()
                zz[7] = (w6 ushr 31) or (w7 shl 1)
                val w8 = acc17.toInt()
                zz[8] = (w7 ushr 31) or (w8 shl 1)
                zz[9] = ((zz[9] + (acc17 ushr 32).toInt()) shl 1) or (w8 ushr 31)
                return
            }
            j = prev
        }
    }


    /** Suspends until the lifecycle has reached at least STARTED. */
    @JvmStatic
    suspend fun awaitStarted(lifecycle: Lifecycle) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        var observer: LifecycleObserver? = null
        try {
            suspendCancellableCoroutine<Unit> { continuation ->
                val startObserver = LifecycleEventObserver { _, event ->
                    // R8's u5.g_2: resumes the waiting call once the lifecycle reaches STARTED
                    if (event == Lifecycle.Event.ON_START && continuation.isActive) continuation.resume(Unit)
                }
                observer = startObserver
                lifecycle.addObserver(startObserver)
            }
        } finally {
            val added = observer
            if (added != null) {
                lifecycle.removeObserver(added)
            }
        }
    }



    /** x * y plus two 32-bit carries (R8's q5.k_2.j in square): every operand fits 32 bits, so no overflow. */
    private fun mulAddWord(x: Long, y: Long, carry: Long, word: Long): Long = x * y + carry + word

    /**
     * The list of the exchanges and wallets offered. The type goes as its name, which the list reads
     * (connection.PortfolioType is the built ConnectionPortfolio.PortfolioType).
     */
    @JvmStatic
    fun createConnectionIntent(
        context: Context,
        portfolioType: com.fenmetix.crypto.models_kt.ConnectionPortfolio.PortfolioType?,
        source: String
    ): Intent {
        val intent = Intent(context, ConnectionPortfoliosActivity::class.java)
        intent.putExtra("EXTRA_KEY_SOURCE", source)
        intent.putExtra("EXTRA_KEY_PORTFOLIO_TYPE", portfolioType?.name)
        return intent
    }
}
