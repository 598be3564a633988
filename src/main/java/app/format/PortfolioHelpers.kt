/*
 * Holds static helpers used by portfolio, parcel and string code. Some load portfolios through
 * PortfolioCache or UserDataSource as suspend calls. Others write a size to a Parcel and return
 * the list or map, or its iterator, so the caller writes the elements after the count. The rest
 * build strings with StringBuilder or templates, where a null argument becomes the text "null".
 */
package app.format

import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.diagnostics.Failures
import app.portfolio2.PortfolioCache
import app.session.UserDataSource
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.jvm.internal.Intrinsics

object PortfolioHelpers {

    /**
     * Passes the caller's insertIfAbsent flag and type straight to getPortfolios, with null as the
     * third argument.
     */
    @JvmStatic
    suspend fun PortfolioCache.fetchPortfolioModel(
        insertIfAbsent: Boolean, type: PortfolioSelectionType
    ): Any? {
        val invoke = this.getPortfolios(insertIfAbsent, type, null);

        return invoke;
    }

    /**
     * The analytics component [source] again for the portfolio (PortfolioAnalyticsViewModel2.launchRefresh), under
     * the [filter] key picked (its first page; [network] is the network picked, which the
     * component request does not take).
     */
    @JvmStatic
    suspend fun fetchPortfolioAnalytics(
        repository: app.analytics2.AnalyticsRepository, portfolioId: String?, network: String?, filter: String?,
        source: String?, selectionType: String
    ) = repository.fetchPortfolioAnalytics(
        portfolioId, com.fenmetix.crypto.models.UserSettings.get().currencySymbol, filter, source.orEmpty(),
        PortfolioSelectionType.valueOf(selectionType.uppercase()), 0, 30, null
    )

    /**
     * Differs from fetchPortfolioModel by fixing the type to MY_PORTFOLIOS and insertIfAbsent to
     * true.
     */
    @JvmStatic
    suspend fun PortfolioCache.fetchPortfolioItems(): Any? {
        val selected: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS
        // The cache's own request: v8/portfolio_items with the type as query, parsed into models.
        return this.getPortfolios(true, selected, null)
    }

    /**
     * With forceRefresh set, skips the cached model and goes straight to refreshPortfolio.
     * Otherwise it returns the model from getPortfolioModel, and only a null result falls through
     * to a refresh.
     */
    @JvmStatic
    suspend inline fun PortfolioCache.loadPortfolio(portfolioId: String, forceRefresh: Boolean, type: PortfolioSelectionType): Any? {
        if (forceRefresh) {
            val portfolio = this.refreshPortfolio(portfolioId, type, null);

            return portfolio;

        }
        val portfolio = this.getPortfolioModel(portfolioId, type);
        if (portfolio != null) {
            return portfolio;
        }
        return this.refreshPortfolio(portfolioId, type, null);

    }

    /**
     * Adds, scales, then rounds half up to an Int. For example, (0.5 + 0.75) * 2 = 2.5 gives 3,
     * and (-0.5 - 0.75) * 2 = -2.5 gives -2.
     */
    @JvmStatic
    fun Float.sumMulRound(other: Float, scale: Float): Int {
        val sum = this + other
        val mul = sum * scale
        val round = Math.round(mul)
        return round
    }

    /**
     * Reads the next double and stores it under key, replacing any earlier value for that key. It
     * returns the advanced loop index, so index 0 with step 1 returns 1.
     */
    @JvmStatic
    fun Parcel.readDoubleInto(map: LinkedHashMap<String, Double>, key: String, index: Int, step: Int): Int {
        val double = this.readDouble()
        map[key] = double
        return index + step
    }

    /** Writes the list's size, then hands the list back so the caller writes each item in order. */
    /** Writes the list's size and hands back its iterator, so the caller writes each item in order. */
    @JvmStatic
    fun <T> writeListHeader(dest: Parcel, list: List<T>): Iterator<T> {
        dest.writeInt(list.size)
        return list.iterator()
    }

    /** Writes the map's size and hands back its entries, so the caller writes each key and value in order (base.model.TransactionModel). */
    @JvmStatic
    fun <K, V> writeMapIterator(dest: Parcel, map: Map<K, V>): Iterator<Map.Entry<K, V>> {
        dest.writeInt(map.size)
        return map.entries.iterator()
    }

    /** A nullable int's presence [marker] followed by its [value]. */
    @JvmStatic
    fun writeIntPair(dest: Parcel, marker: Int, value: Int) {
        dest.writeInt(marker)
        dest.writeInt(value)
    }

    /**
     * Unlike writeListHeader, this returns the list itself, so the caller can iterate it or index
     * into it.
     */
    @JvmStatic
    fun <T> writeListIterator(dest: Parcel, list: List<T>): List<T> {
        dest.writeInt(list.size)
        return list
    }

    /**
     * Appends one object built by this creator from the parcel's current position, then returns
     * index + step as the next loop counter.
     */
    @JvmStatic
    fun Parcelable.Creator<*>.readTo(parcel: Parcel, list: ArrayList<Any?>, index: Int, step: Int): Int {
        list.add(this.createFromParcel(parcel))
        return index + step
    }

    /**
     * Takes the inflater from this group's context, but inflates against root, which may be a
     * different group or null.
     */
    @JvmStatic
    fun ViewGroup.inflateView(
        layoutResId: Int,
        root: ViewGroup?,
        attachToRoot: Boolean
    ): View = LayoutInflater.from(this.context).inflate(layoutResId, root, attachToRoot)

    @JvmStatic
    fun ViewGroup.inflateViewChecked(
        paramName: String,
        layoutResId: Int,
        root: ViewGroup?,
        attachToRoot: Boolean
    ): View {
        // Throws with paramName in the message if the receiver is null, before anything is
        // inflated.
        Intrinsics.checkNotNullParameter(this, paramName)
        return LayoutInflater.from(this.context).inflate(layoutResId, root, attachToRoot)
    }

    /**
     * Returns the builder's whole content, not just the new part: a builder holding "x" with 5 and
     * "%" gives "x5%", and a null suffix adds "null".
     */
    @JvmStatic
    fun Int.appendTo(suffix: String?, into: StringBuilder): String {
        into.append(this)
        into.append(suffix)
        return into.toString()
    }

    /**
     * A null value is appended as "null", so prefixValue(null, "a") gives "anull".
     */
    @JvmStatic
    fun prefixValue(value: Any?, prefix: String): String {
        return StringBuilder(prefix).append(value).toString()
    }

    /**
     * Same result as prefixValue with the arguments in the other order.
     */
    @JvmStatic
    fun prefixEntry(prefix: String, entry: Any?): String {
        return StringBuilder(prefix).append(entry).toString()
    }

    /**
     * String templates render null as "null", so concatThree("a", null, "b") gives "anullb".
     */
    @JvmStatic
    fun concatThree(first: String?, second: String?, third: String?): String {
        return "$first$second$third"
    }

    @JvmStatic
    fun concatFour(first: String?, second: String?, third: String?, fourth: String?): String {
        return "$first$second$third$fourth"
    }

    /**
     * A value of 2.0 with suffix '%' gives "2.0%", and a null value gives "null%".
     */
    @JvmStatic
    fun StringBuilder.appendNumberAndBuild(value: Double?, suffix: Char): String {
        append(value)
        append(suffix)
        return toString()
    }

    @JvmStatic
    fun StringBuilder.appendStringsAndBuild(first: String?, second: String?): String {
        append(first)
        append(second)
        return toString()
    }

    /**
     * The list is appended through its toString, so listOf(1, 2) with ';' gives "[1, 2];".
     */
    @JvmStatic
    fun StringBuilder.appendListAndBuild(list: List<*>?, suffix: Char): String {
        append(list)
        append(suffix)
        return toString()
    }

    @JvmStatic
    fun builderOf(text: String?): StringBuilder {
        return StringBuilder().append(text)
    }

    /**
     * The returned builder is empty and does not contain value; the value is only checked against
     * null, with expression in the exception message.
     */
    @JvmStatic
    fun checkedBuilder(value: String?, expression: String): StringBuilder {
        Intrinsics.checkNotNullExpressionValue(value, expression)
        return StringBuilder()
    }

    /**
     * HashMap accepts a null key, so a null type gives a one-entry map keyed by null.
     */
    @JvmStatic
    fun classMapOf(type: Class<*>?, value: Any?): HashMap<Class<*>?, Any?> {
        val map = HashMap<Class<*>?, Any?>()
        map[type] = value
        return map
    }

    @JvmStatic
    fun Parcel.writeSizeThenIterate(list: List<*>): Iterator<*> {
        this.writeInt(list.size)
        return list.iterator()
    }

    @JvmStatic
    fun Parcel.writeSizeThenIterateEntries(map: Map<*, *>): Iterator<*> {
        this.writeInt(map.size)
        return map.entries.iterator()
    }

    /**
     * Copying first means later changes to the source map do not show through the read-only view.
     */
    @JvmStatic
    fun HashMap<*, *>.toUnmodifiableCopy(): Map<*, *> {
        val copy = HashMap<Any?, Any?>(this)
        return Collections.unmodifiableMap(copy)
    }

    @JvmStatic
    fun Parcel.writeTwoInts(first: Int, second: Int?) {
        writeInt(first)
        // If second is null, the !! throws after first has already been written, so the parcel is
        // left holding a single int.
        writeInt(second!!)
    }

    @JvmStatic
    fun StringBuilder.appendAll(number: Int, first: String?, second: String?, third: String?) {
        // The number is appended as decimal text, followed by each string, with null strings
        // appended as "null".
        append(number)
        append(first)
        append(second)
        append(third)
    }

    @JvmStatic
    fun StringBuilder.appendAllThenFail(number: Int, first: String?, second: String?, third: String?) {
        append(number)
        append(first)
        append(second)
        append(third)
        // Hands the built text to Failures.fail, and the NullPointerException below runs whenever
        // fail returns, so this function never returns normally.
        Failures.fail(this.toString())
        throw NullPointerException()
    }

    @JvmStatic
    suspend fun UserDataSource.fetchPortfolio(): Any? {
        // Always calls fetch with false.
        val invoke = this.fetch(false);

        return invoke;
    }

}
