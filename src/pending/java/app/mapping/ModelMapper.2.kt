// The rest of ModelMapper: its interfaces (camera config, fonts, temporal queries, tasks, value lookup) and
// members other than the connection-portfolio, alert, filter-key and list-ad mappings and toElriBexModel; they need
// classes not in the tree. Goes back into ModelMapper when they compile, then delete this file.
// The companion's getApkPaths / findNativeLibrary / listNativeLibraryAbis / closeQuietly / marshallPayload /
// openGetConnection and the interface members (fonts, CameraX, temporal queries, Play tasks) are library code.
package app.mapping

import alerts.dto.AlertDto
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcel
import androidx.camera.core.impl.I_2
import androidx.camera.core.impl.p0_2
import androidx.camera.core.impl.u_2
import app.cache.BundleMapper
import app.coins.dto.ConnectionPortfolioDto
import app.extras.ExtrasProvider
import app.util.TaskResultProvider
import callback.TypefaceResultCallback
import chrono.Chronology
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel
import com.fenmetix.crypto.nft.model.NFTCollectionCurrencyModel
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import config.CameraConfigProvider
import font.Font
import font.FontFamily
import font.FontFamily2
import font.FontStyleUtils
import http.HttpResponse
import loader.ChainNode
import loader.FragmentContainerFactory
import lookup.ValueProvider
import lookup.ValueWrapper
import providers.TypefaceProvider
import storage.AppConfig2
import storage.StorageManager
import temporal.TemporalAccessor
import temporal.TemporalAdjuster
import temporal.TemporalQueries
import text.SpannableSequence
import types.ValueType
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import java.util.zip.ZipFile
import javax.crypto.Mac

/**
 * Implements several unrelated interfaces; most overrides below do nothing, return a fixed or
 * fresh value, or throw, and the ones with real work are the MAC lookup, the typeface creation,
 * the chronology query and the number lookup.
 */
open class ModelMapper() : CameraConfigProvider, FontFamily2, TypefaceProvider, TemporalAdjuster, ValueProvider, TaskResultProvider, u_2, ExtrasProvider, SuccessContinuation<Void, Boolean> {

    constructor(storageManager: StorageManager) : this() {
        val d = AppConfig2.tag
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }

    companion object {
        /**
         * A shared, mutable, nullable slot that stays null until a caller assigns it.
         */
        @JvmField
        var instance: ModelMapper? = null

        @JvmStatic
        fun getApkPaths(context: Context): Array<String?> {
            // The base APK path comes first, followed by the split APK paths in their given order.
            // For example, two splits give [sourceDir, split0, split1], and with no splits the
            // array has exactly one element.
            val applicationInfo = context.applicationInfo
            val splitSourceDirs = applicationInfo.splitSourceDirs
            if (splitSourceDirs != null && splitSourceDirs.size != 0) {
                val dest = arrayOfNulls<String>(1 + splitSourceDirs.size)
                dest[0] = applicationInfo.sourceDir
                System.arraycopy(splitSourceDirs, 0, dest, 1, splitSourceDirs.size)
                return dest
            }
            return arrayOf(applicationInfo.sourceDir)
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (ex: IOException) {
                }
            }
        }

        @JvmStatic
        fun createTypeface(familyName: String?, fontFamily: FontFamily, style: Int): Typeface {
            // Typeface.DEFAULT is returned directly only when hasFlag(style, 0) holds, the family
            // is DEFAULT and no name is given; otherwise the named family (or DEFAULT for a null
            // name) is rebuilt with the family's weight and with italic taken from hasFlag(style,
            // 1).
            if (FontStyleUtils.hasFlag(style, 0) && fontFamily == FontFamily.DEFAULT && (familyName == null || familyName.length == 0)) {
                return Typeface.DEFAULT
            }
            return Typeface.create(if (familyName == null) Typeface.DEFAULT else Typeface.create(familyName, 0), fontFamily.weight, FontStyleUtils.hasFlag(style, 1))
        }

        @JvmStatic
        fun marshallPayload(n: Long, list: List<*>): ByteArray {
            // Each element is converted by BundleMapper and cast to Bundle, so a result that is
            // not a Bundle makes the cast throw; the bundles go under "c" and n under "d", and the
            // outer bundle is flattened to bytes through a Parcel that is recycled afterwards.
            val mapper = BundleMapper(17)
            val list2 = ArrayList<Bundle>(list.size)
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                list2.add(mapper.map(iterator.next()) as Bundle)
            }
            val value = Bundle()
            value.putParcelableArrayList("c", list2)
            value.putLong("d", n)
            val obtain = Parcel.obtain()
            obtain.writeBundle(value)
            val marshall = obtain.marshall()
            obtain.recycle()
            return marshall
        }

        @JvmStatic
        @Throws(IOException::class)
        fun openGetConnection(spec: String): HttpResponse {
            // Connects at once, so a connection failure reaches the caller as IOException; the
            // connected HttpURLConnection is wrapped in HttpResponse and nothing here disconnects
            // it.
            val httpURLConnection = URL(spec).openConnection() as HttpURLConnection
            httpURLConnection.requestMethod = "GET"
            httpURLConnection.connect()
            return HttpResponse(httpURLConnection, 0)
        }

        @JvmStatic
        fun findNativeLibrary(context: Context, array: Array<String>, str: String, logger: ChainNode): FragmentContainerFactory? {
            // APKs are searched in getApkPaths order and ABIs in array order, so the base APK and
            // earlier ABIs take precedence; for array [x, y] and str libfoo.so, lib/x/libfoo.so
            // and then lib/y/libfoo.so are checked in the base APK before any split.
            val apkPaths = getApkPaths(context)
            for (s in apkPaths) {
                // Opening the APK is attempted up to five times.
                var zipFile: ZipFile? = null
                for (j in 0 until 5) {
                    try {
                        zipFile = ZipFile(File(s), 1)
                        break
                    } catch (ex: IOException) {
                    }
                }
                // An APK that fails every open attempt is skipped, and the search goes on with the
                // next path.
                if (zipFile == null) {
                    continue
                }
                // The ABI scan runs up to five times over the same open zip, and the first entry
                // found returns at once.
                for (n in 0 until 5) {
                    for (s2 in array) {
                        val separatorChar = File.separatorChar
                        val string = "lib" + separatorChar + s2 + separatorChar + str
                        ChainNode.log("Looking for %s in APK %s...", arrayOf<Any?>(string, s))
                        val entry = zipFile.getEntry(string)
                        if (entry != null) {
                            // On a hit the zip stays open and goes to the returned object together
                            // with the entry, so that object owns closing it; only APKs without a
                            // match are closed here.
                            val l2 = FragmentContainerFactory(14, false)
                            l2.zipFile = zipFile
                            l2.entry = entry
                            return l2
                        }
                    }
                }
                try {
                    zipFile.close()
                } catch (ex2: IOException) {
                }
            }
            // Null means no APK held the library under any listed ABI.
            return null
        }

        @JvmStatic
        fun listNativeLibraryAbis(context: Context, s: String): Array<String> {
            val separatorChar = File.separatorChar
            // The pattern captures the single directory between lib and s; for s libfoo.so, the
            // entry lib/arm64-v8a/libfoo.so adds arm64-v8a, while deeper paths do not match.
            val compile = Pattern.compile("lib" + separatorChar + "([^\\" + separatorChar + "]*)" + separatorChar + s)
            // The set removes ABIs found in more than one APK, and the returned array has no
            // guaranteed order.
            val set = HashSet<String>()
            for (s2 in getApkPaths(context)) {
                val zipFile: ZipFile
                try {
                    // An APK that cannot be opened is skipped, and each one that opens is closed
                    // after all its entries are scanned.
                    zipFile = ZipFile(File(s2), 1)
                } catch (ex: IOException) {
                    continue
                }
                val entries = zipFile.entries()
                while (entries.hasMoreElements()) {
                    val matcher = compile.matcher(entries.nextElement().name)
                    if (matcher.matches()) {
                        set.add(matcher.group(1))
                    }
                }
                closeQuietly(zipFile)
            }
            return set.toTypedArray()
        }

    }

    override fun a(builder: p0_2) {
    }

    override fun getStartTime(): Long {
        // Both time getters throw NoSuchElementException, so callers get no value from this
        // implementation.
        throw NoSuchElementException()
    }

    override fun c(config: I_2) {
    }

    /**
     * A new empty Rect on each call.
     */
    override fun d(): Rect {
        return Rect()
    }

    override fun getEndTime(): Long {
        throw NoSuchElementException()
    }

    override fun f(mode: Int) {
    }

    override fun create(): Any {
        // A new empty ArrayList on each call, so callers never share the returned list.
        return ArrayList<Any>()
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String, provider: Provider?): Any {
        // A null provider uses the default provider lookup; an algorithm no provider supports
        // throws NoSuchAlgorithmException.
        return if (provider == null) Mac.getInstance(algorithm) else Mac.getInstance(algorithm, provider)
    }

    override fun createDefault(fontFamily: FontFamily, style: Int): Typeface {
        // Delegates without a family name, so the result depends only on the family and the style.
        return createTypeface(null, fontFamily, style)
    }

    override fun j(): I_2? {
        return null
    }

    override fun l() {
    }

    override fun queryFrom(temporal: TemporalAccessor): Any? {
        // The PRIMARY result wins, FALLBACK is asked only when PRIMARY gives null, and the result
        // can still be null.
        val chronology = temporal.query(TemporalQueries.PRIMARY) as Chronology?
        return chronology ?: temporal.query(TemporalQueries.FALLBACK) as Chronology?
    }

    override fun setCallback(callback: TypefaceResultCallback) {
    }

    override fun next(): Boolean {
        // Always reports that there is no next element.
        return false
    }

    override fun createNamed(font: Font, fontFamily: FontFamily, style: Int): Typeface {
        return createTypeface(font.name, fontFamily, style)
    }

    override fun forNumber(number: Int): ValueWrapper? {
        // Delegates to ValueType.valueOf, and the result is nullable.
        return ValueType.valueOf(number)
    }

    override fun then(result: Void?): Task<Boolean> {
        // Ignores its Void input and returns a task already completed with true.
        return Tasks.forResult(true)
    }

    open fun isMarkedSequence(sequence: CharSequence?): Boolean {
        // True only for SpannableSequence instances; null and other CharSequence types give false.
        return sequence is SpannableSequence
    }
}
