/*
 * Collects unrelated helpers in one open class that implements locale, barcode-segment,
 * enum-lookup, chart-fill and logger interfaces, with static utilities in its companion. The
 * companion's flags and cached reflection handles are process-wide and shared by every instance,
 * so once a platform method or field is found missing, it is skipped everywhere afterwards. The
 * encode method buffers input characters and turns each group of four into three codewords through
 * encodeToCodewords, reading and moving the shared EncoderState. Other members map DTOs and ad
 * responses to models, load classes defensively, send stored crash reports and map chart ranges to
 * view ids.
 */
package app.utils

import android.graphics.Color
import android.graphics.Matrix
import android.util.Log
import android.view.View
import app.ads.AdModel
import app.ads.AdProvider
import app.ads3.CoinzillaAdResponse
import app.barcode.BarcodeEncoding
import app.barcode.EncoderState
import app.barcode.SymbolEncoder
import app.buffer.BufferAllocator
import app.buffer.SizedBuffer
import app.common.loadCrashReport
import app.crash.CrashReportSettings
import app.crash.CrashReportStorage
import app.diagnostics.LogHelper
import app.format.formatPriceWithGroupSeparators
import app.localization.AppLocale
import app.localization.AppLocaleList
import app.localization.LocaleDelegate
import app.logging.Logger
import app.logging.LoggerProvider
import app.logging.nop.NoOpLogger
import app.loyalty.LoyaltyRewardDTO
import app.proto.EnumValueMap
import app.proto.NumberedEnum
import app.proto.NumberedValue
import app.portfolio.analytics.ChartRange
import com.fenmetix.crypto.R
import com.github.mikephil.charting.formatter.IFillFormatter as FillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider as LineChartProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet as ChartDataSet
import com.fenmetix.crypto.loyalty.model.LoyaltyRewardModel
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import java.io.File
import java.io.FileFilter
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Locale
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import org.json.JSONArray

open class AppHelpers : LocaleDelegate, SymbolEncoder, EnumValueMap, FillFormatter, LoggerProvider {

    companion object {
        /**
         * Shared by getTransitionAlpha and setTransitionAlpha. Once either call throws
         * NoSuchMethodError, the flag stays false for the whole process and both use plain alpha.
         */
        @JvmField
        var transitionAlphaAvailable = true

        @JvmField
        var setFrameMethod: Method? = null

        /**
         * Set after the first lookup attempt whether or not it succeeded, so a missing setFrame is
         * never looked up again and setFrameMethod stays null.
         */
        @JvmField
        var setFrameMethodFetched = false

        @JvmField
        var viewFlagsField: Field? = null

        @JvmField
        var viewFlagsFieldFetched = false

        @JvmField
        var transformToGlobalAvailable = true

        @JvmField
        var transformToLocalAvailable = true

        @JvmStatic
        fun createSizedBuffer(size: Int): SizedBuffer {
            // Clamps the requested size to 4096..1048576. A request of 100 gets 4096, one of
            // 2,000,000 gets 1048576, and 50,000 is kept as is.
            val boundedSize = min(1048576, max(4096, size))
            return SizedBuffer(BufferAllocator(), boundedSize)
        }

        /**
         * Packs up to four 6-bit values of [builder] into up to three codeword characters.
         */
        @JvmStatic
        fun encodeToCodewords(builder: StringBuilder): String {
            val length = builder.length
            if (length == 0) {
                throw IllegalStateException("StringBuilder must not be empty")
            }
            val first = builder[0]
            val second = if (length >= 2) builder[1] else '\u0000'
            val third = if (length >= 3) builder[2] else '\u0000'
            val fourth = if (length >= 4) builder[3] else '\u0000'
            // Each character is shifted into a six-bit slot, high to low. With codes 1, 2, 3 and
            // 4, the value is 262144 + 8192 + 192 + 4 = 270532 (hex 0x420C4), which is split below
            // into 4, 32 and 196.
            val value = (first.code shl 18) + (second.code shl 12) + (third.code shl 6) + fourth.code
            val codeword1 = ((value shr 16) and 0xff).toChar()
            val codeword2 = ((value shr 8) and 0xff).toChar()
            val codeword3 = (value and 0xff).toChar()
            val result = StringBuilder(3)
            result.append(codeword1)
            // Output length follows input length: one character gives one codeword, two give two,
            // and three or more give three. Characters past the fourth are ignored.
            if (length >= 2) {
                result.append(codeword2)
            }
            if (length >= 3) {
                result.append(codeword3)
            }
            return result.toString()
        }

        @JvmStatic
        fun isClassAvailable(logger: ILogger?, className: String): Boolean {
            return loadClass(logger, className) != null
        }

        @JvmStatic
        fun isClassAvailable(options: SentryOptions?, className: String): Boolean {
            return isClassAvailable(options?.logger, className)
        }

        @JvmStatic
        fun loadClass(logger: ILogger?, className: String): Class<*>? {
            try {
                // Class.forName also initializes the class, so an error thrown by its static
                // initializer lands in the Throwable branch and is logged rather than propagated.
                return Class.forName(className)
            } catch (e: ClassNotFoundException) {
                logger?.log(SentryLevel.INFO, "Class not available: $className")
            } catch (e: UnsatisfiedLinkError) {
                logger?.log(SentryLevel.ERROR, "Failed to load (UnsatisfiedLinkError) $className", e)
            } catch (e: Throwable) {
                logger?.log(SentryLevel.ERROR, "Failed to initialize $className", e)
            }
            return null
        }

        @JvmStatic
        fun getColorByIndex(index: Int): Int {
            val colors = listOf("#935DEB", "#7E8CF7", "#8CBBE5", "#FFB347", "#ED8D75", "#666F88")
            // An index past the six entries reuses the last color, so index 9 gets the same color
            // as index 5.
            val color = if (colors.size > index) colors[index] else colors.last()
            var result = Color.GRAY
            try {
                result = Color.parseColor(color)
            } catch (e: Exception) {
                // Falls back to gray
            }
            return result
        }

        @JvmStatic
        fun toLoyaltyRewardModel(loyaltyRewardDTO: LoyaltyRewardDTO): LoyaltyRewardModel {
            val id = loyaltyRewardDTO.id
            val title = loyaltyRewardDTO.title
            val subtitle = loyaltyRewardDTO.subtitle
            val description = loyaltyRewardDTO.description
            val imageUrl = loyaltyRewardDTO.imageUrl
            val price = loyaltyRewardDTO.price
            val formattedPrice: String = formatPriceWithGroupSeparators(loyaltyRewardDTO.price.toString())
            val buttonText = loyaltyRewardDTO.buttonText
            val actionUrl = loyaltyRewardDTO.actionUrl
            val isAvailable = loyaltyRewardDTO.isAvailable ?: false
            return LoyaltyRewardModel(
                id, title, subtitle, description, imageUrl, price,
                formattedPrice, buttonText, actionUrl, isAvailable
            )
        }

        @JvmStatic
        fun toCoinzillaAdModel(response: CoinzillaAdResponse): AdModel {
            // A fresh random id is generated on every call, so mapping the same response twice
            // yields models with different ids.
            val id = UUID.randomUUID().toString()
            val title = response.ad?.title ?: ""
            val provider = AdProvider.Coinzilla
            val description = response.ad?.description ?: ""
            val imageUrl = response.ad?.imageUrl
            val url = response.ad?.url ?: ""
            return AdModel(
                id, 0, "", title, description, imageUrl, "", "", "",
                true, emptyList(), url, emptyList(), provider
            )
        }

        @JvmStatic
        fun mapLibraryName(name: String): String {
            // A name already in lib*.so form is returned unchanged. Any other name goes through
            // System.mapLibraryName, which on Android turns foo into libfoo.so, so a mapped name
            // is never wrapped a second time.
            if (name.startsWith("lib") && name.endsWith(".so")) {
                return name
            }
            return System.mapLibraryName(name)
        }

        /**
         * Sends up to five valid stored crash reports.
         */
        @JvmStatic
        fun sendCrashReports() {
            if (CrashReportSettings.isDisabled()) {
                return
            }
            val directory = CrashReportStorage.getReportDirectory()
            val files: Array<File> = if (directory == null) {
                emptyArray()
            } else {
                directory.listFiles(FileFilter { it.isFile }) ?: emptyArray()
            }
            // Each file is loaded, invalid reports are dropped, and the rest are sorted by the
            // reports' own compareTo before any are sent.
            val reports = files.map { loadCrashReport(it) }
                .filter { it.isValid() }
                .sortedWith { first, second -> first.compareTo(second) }
            val array = JSONArray()
            // Only the first five sorted reports go into the array, and the callback deletes just
            // those reports.
            for (i in 0 until min(reports.size, 5)) {
                array.put(reports[i])
            }
            // The callback ignores the value it receives, so deletion does not depend on it.
            // Reports beyond the fifth stay on disk for a later call.
            CrashReportStorage.sendReports("crash_reports", array) { _ ->
                reports.take(5).forEach { it.delete() }
            }
        }
    }

    override fun getCurrent(): AppLocaleList {
        return AppLocaleList(listOf(AppLocale(Locale.getDefault())))
    }

    override fun getFillLinePosition(dataSet: ChartDataSet, dataProvider: LineChartProvider): Float {
        val yChartMax = dataProvider.yChartMax
        val yChartMin = dataProvider.yChartMin
        val lineData = dataProvider.lineData
        var fillMin = 0f
        if (!(dataSet.yMax > 0f) || !(dataSet.yMin < 0f)) {
            // When the set lies entirely on one side of zero, the fill line is 0 if the chart's
            // combined data crosses to the other side, and the chart edge otherwise. For example,
            // a set ranging from 5 to 20, with all chart data non-negative and yChartMin 3, fills
            // down to 3.
            val max = if (lineData.yMax > 0f) 0f else yChartMax
            val min = if (lineData.yMin < 0f) 0f else yChartMin
            fillMin = if (dataSet.yMin >= 0f) min else max
        }
        return fillMin
    }

    override fun getLogger(name: String): Logger {
        return NoOpLogger.INSTANCE
    }

    override fun parseLanguageTag(languageTag: String): Locale {
        val locale = Locale.forLanguageTag(languageTag)
        // Locale.forLanguageTag drops ill-formed subtags instead of throwing, so a tag like en_US
        // yields an empty locale whose tag is und. The warning is logged, but that empty locale is
        // still returned.
        if (locale.toLanguageTag() == "und") {
            LogHelper.log(
                "Locale",
                "The language tag $languageTag is not well-formed. Locale is resolved to Undetermined. Note that underscore '_' is not a valid subtags delimiter and must be replaced with '-'."
            )
        }
        return locale
    }

    fun getTransitionAlpha(view: View): Float {
        if (transitionAlphaAvailable) {
            try {
                return view.transitionAlpha
            } catch (e: NoSuchMethodError) {
                transitionAlphaAvailable = false
            }
        }
        return view.alpha
    }

    /**
     * Consumes characters into groups of four and writes each full group as three codewords. After
     * each flush it stops once BarcodeEncoding.lookAheadTest on the rest no longer returns 4, so
     * stops fall on group boundaries. The leftover characters plus the marker are then either
     * packed and written or handed back by rewinding pos, and the finally block resets newEncoding
     * to 0 on that path.
     */
    override fun encode(context: EncoderState) {
        val buffer = StringBuilder()
        while (context.hasMoreCharacters()) {
            val c = context.currentChar
            // Codes 32 to 63 are kept as they are, and codes 64 to 94 are shifted down by 64 to 0
            // through 30, so every buffered value fits in six bits.
            if (c in ' '..'?') {
                buffer.append(c)
            } else if (c in '@'..'^') {
                buffer.append(c - 64)
            } else {
                BarcodeEncoding.illegalCharacter(c)
            }
            context.pos++
            if (buffer.length >= 4) {
                context.codewords.append(encodeToCodewords(buffer))
                buffer.delete(0, 4)
                if (BarcodeEncoding.lookAheadTest(context.message, context.pos, 4) != 4) {
                    context.newEncoding = 0
                    break
                }
            }
        }
        // Unlatch marker closes the segment
        buffer.append('\u001f')
        try {
            val count = buffer.length
            if (count == 0) {
                return
            }
            val codewords = context.codewords
            // Only the marker is buffered here. If the rest of the message fits in the spare
            // capacity and that capacity is at most two, the method returns before the marker is
            // written. For example, with dataCapacity 10 and 8 codewords, available is 2, so one
            // remaining character returns early.
            if (count == 1) {
                context.updateSymbolInfo(codewords.length)
                var available = context.symbolInfo!!.dataCapacity - codewords.length
                val remaining = context.message.length - context.skipAtEnd - context.pos
                if (remaining > available) {
                    // When the remainder does not fit, the symbol is resized as if one more
                    // codeword were written, and available is recomputed from that capacity.
                    context.updateSymbolInfo(codewords.length + 1)
                    available = context.symbolInfo!!.dataCapacity - codewords.length
                }
                if (remaining <= available && available <= 2) {
                    return
                }
            }
            if (count > 4) {
                throw IllegalStateException("Count must not exceed 4")
            }
            // Counts the data characters before the marker; there are at most three, because full
            // groups of four were already flushed.
            val restChars = count - 1
            val encoded = encodeToCodewords(buffer)
            var restInAscii = !context.hasMoreCharacters() && restChars <= 2
            if (restChars <= 2) {
                context.updateSymbolInfo(codewords.length + restChars)
                // If the symbol, sized for the plain leftovers, still has at least three spare
                // codewords, it is resized for the packed form, and the packed codewords are
                // written instead.
                if (context.symbolInfo!!.dataCapacity - codewords.length >= 3) {
                    context.updateSymbolInfo(codewords.length + encoded.length)
                    restInAscii = false
                }
            }
            if (restInAscii) {
                // Clears the symbol info and rewinds pos by restChars, so the leftover characters
                // are read again by the next encoding instead of being packed here.
                context.symbolInfo = null
                context.pos -= restChars
            } else {
                codewords.append(encoded)
            }
        } finally {
            context.newEncoding = 0
        }
    }

    fun setLeftTopRightBottom(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        // The setFrame lookup runs once per process. If it fails, this method silently does
        // nothing on this call and every later one.
        if (!setFrameMethodFetched) {
            try {
                val intType = Int::class.java
                setFrameMethod = View::class.java.getDeclaredMethod("setFrame", intType, intType, intType, intType)
                setFrameMethod!!.isAccessible = true
            } catch (e: NoSuchMethodException) {
                Log.i("ViewUtilsApi19", "Failed to retrieve setFrame method", e)
            }
            setFrameMethodFetched = true
        }
        val method = setFrameMethod
        if (method != null) {
            try {
                method.invoke(view, left, top, right, bottom)
            } catch (e: IllegalAccessException) {
                // Ignored
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e.cause)
            }
        }
    }

    fun setTransitionAlpha(view: View, alpha: Float) {
        if (transitionAlphaAvailable) {
            try {
                view.transitionAlpha = alpha
                return
            } catch (e: NoSuchMethodError) {
                transitionAlphaAvailable = false
            }
        }
        view.alpha = alpha
    }

    override fun findValueByNumber(number: Int): NumberedValue? {
        return NumberedEnum.valueOf(number)
    }

    fun setTransitionVisibility(view: View, visibility: Int) {
        if (!viewFlagsFieldFetched) {
            try {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField!!.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ")
            }
            viewFlagsFieldFetched = true
        }
        val field = viewFlagsField
        if (field != null) {
            try {
                val flags = field.getInt(view)
                // Keeps every flag bit outside 0xc and ORs in the given visibility. For example,
                // flags 0x1d become 0x11 after masking and 0x19 after ORing 0x8.
                field.setInt(view, visibility or (flags and 0xc.inv()))
            } catch (e: IllegalAccessException) {
                // Ignored
            }
        }
    }

    fun transformMatrixToGlobal(view: View, matrix: Matrix) {
        // After the first NoSuchMethodError, the matrix is left unchanged on this call and every
        // later one, with no fallback transform.
        if (transformToGlobalAvailable) {
            try {
                view.transformMatrixToGlobal(matrix)
            } catch (e: NoSuchMethodError) {
                transformToGlobalAvailable = false
            }
        }
    }

    fun transformMatrixToLocal(view: View, matrix: Matrix) {
        if (transformToLocalAvailable) {
            try {
                view.transformMatrixToLocal(matrix)
            } catch (e: NoSuchMethodError) {
                transformToLocalAvailable = false
            }
        }
    }

    /**
     * The analytics chart's range buttons (view_chart_date_range), range to button: ChartDateRange marks
     * the button of the range a screen shows. The reverse of ModelMapper.getTimeInterval (DefiClickHandler's table).
     */
    fun getId(range: ChartRange): Int = when (range) {
        // The when has no else branch, so it compiles only while every ChartRange value has a
        // branch; adding a range needs a matching button id here.
        ChartRange.H_24 -> R.id.tv_chart_range_24h
        ChartRange.ONE_WEEK -> R.id.tv_chart_range_1w
        ChartRange.ONE_MONTH -> R.id.tv_chart_range_1m
        ChartRange.THREE_MONTHS -> R.id.tv_chart_range_3m
        ChartRange.SIX_MONTHS -> R.id.tv_chart_range_6m
        ChartRange.ONE_YEAR -> R.id.tv_chart_range_1y
        ChartRange.ALL -> R.id.tv_chart_range_all
    }
}
