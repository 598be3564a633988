/*
 * Small helpers for building strings, filling sets, matching fragment class names, creating IO
 * scopes and formatting prices.
 */
package app.util

import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.ViewGroup
import defi.DefiTotalCalculator
import net.api.ApiClient
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import java.nio.ByteBuffer
import java.util.HashMap
import java.util.HashSet
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.xml.sax.Attributes

object CommonUtils {
    /**
     * Builds s + l1 + s1 in a separate builder and appends the result; for example ("id=", 7, ";")
     * appends "id=7;".
     */
    fun appendLongTo(s: String, l1: Long, s1: String, builder: StringBuilder) {
        builder.append(StringBuilder(s).append(l1).append(s1).toString())
    }

    fun appendThreeStrings(builder: StringBuilder, a: String, b: String, c: String) {
        builder.append(a).append(b).append(c)
    }

    fun appendFourStrings(builder: StringBuilder, a: String, b: String, c: String, d: String) {
        builder.append(a).append(b).append(c).append(d)
    }

    /**
     * Duplicates collapse in the set, so it grows by at most four entries.
     */
    fun HashSet<String>.addFourToSet(a: String, b: String, c: String, d: String) {
        add(a)
        add(b)
        add(c)
        add(d)
    }

    /** R8's androidx.fragment.app.G_2 receiver is the Fragment whose class name is checked. */
    fun Fragment.isSimpleClassNameOf(name: String): Boolean {
        return this.javaClass.simpleName == name
    }

    /**
     * mid is ignored; the inflater comes only from group's context.
     */
    fun inflaterFor(mid: String, group: ViewGroup): LayoutInflater {
        return LayoutInflater.from(group.context)
    }

    /**
     * s comes first and i second, so (5, "n") gives "n5".
     */
    fun concatLong(i: Long, s: String): String {
        return StringBuilder(s).append(i).toString()
    }

    /**
     * Returns the whole builder's text, not just what was appended: a builder holding "x:" with
     * String::class.java and "!" gives "x:java.lang.String!".
     */
    fun appendClassName(type: Class<*>, builder: StringBuilder, suffix: String): String {
        builder.append(type.name)
        builder.append(suffix)
        return builder.toString()
    }

    fun concatThree(a: String, b: String, c: String): String {
        return StringBuilder(a).append(b).append(c).toString()
    }

    /**
     * Returns the builder's entire contents after the two appends, not just item and char.
     */
    fun StringBuilder.appendCharAndGet(item: String, char: Char): String {
        append(item)
        append(char)
        return toString()
    }

    /** The fragment is of the class so named (CoinDetailsCallbacks kind 2, finding a tab among child fragments). */
    fun hasTag(fragment: Any?, name: String): Boolean = fragment != null && fragment.javaClass.simpleName == name

    /**
     * b is the prefix and c the suffix, so (3, "[", "]") gives "[3]".
     */
    fun surroundLong(a: Long, b: String, c: String): StringBuilder {
        return StringBuilder(b).append(a).append(c)
    }

    fun surroundLongWithTwo(a: Long, b: String, c: String, d: String): StringBuilder {
        return StringBuilder(b).append(a).append(c).append(d)
    }

    fun concatTwo(
        item1: String,
        item2: String
    ): StringBuilder {
        return StringBuilder().append(item1).append(item2)
    }

    /**
     * The receiver and e are unused; each call creates a new scope on the IO dispatcher, which the
     * caller then owns.
     */
    fun String.createIoScope(e: String): CoroutineScope {
        return CoroutineScope(Dispatchers.IO)
    }

    /**
     * [src], an amount already in the user's currency, with that currency's sign (syvinix.SyviNixViewModel).
     */
    fun formatPriceWithSign(src: Double): String =
        format.Formatter.formatPriceWithSign(src, com.fenmetix.crypto.models.UserSettings.get().getCurrency())

}
