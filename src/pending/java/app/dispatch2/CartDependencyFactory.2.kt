// The rest of app.dispatch2.CartDependencyFactory: its modes not in CartDependencyFactory.kt, whose views or classes are not in the build. Each goes back
// into CartDependencyFactory.kt's when once its classes compile.

package app.dispatch2

import Ao.Z_2
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import app.peltedor.product.ItemFunction
import app.peltedor.ui3.ObservableValue
import app.tracking.PeltedorEventType
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import layout.LayoutRegistry
import product.serialization.CartHolder
import product.serialization.StoryCacheSet
import storage.ListStorage
import storage.PlainStorage
import storage.SimpleStorage
import storage.ValueStorage
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Locale
import java.util.UUID

/**
 * Returns a new object for its mode on every invoke; only modes 2, 19, 20 and 22 to 28 have their
 * own branch, and every other mode, 29 (prettyJson) among them, reaches the else.
 */
class CartDependencyFactory(
    private val mode: Int
) : () -> Any? {
    /**
     * One shared factory per listed mode; mode 2 has no entry, so only a direct
     * CartDependencyFactory(2) reaches its branch, and the Context constructor gives mode 5.
     */
    companion object {
        val unitDefault = CartDependencyFactory(0)
        val unitAlternate = CartDependencyFactory(1)
        val errorReporter = CartDependencyFactory(3)
        val successReporter = CartDependencyFactory(4)
        val handlerFirst = CartDependencyFactory(6)
        val handlerSecond = CartDependencyFactory(7)
        val handlerThird = CartDependencyFactory(8)
        val viewHeight = CartDependencyFactory(9)
        val viewWidth = CartDependencyFactory(10)
        val displayHeight = CartDependencyFactory(11)
        val displayWidth = CartDependencyFactory(12)
        val displayMetrics = CartDependencyFactory(13)
        val handlerFourth = CartDependencyFactory(14)
        val coroutineScope = CartDependencyFactory(15)
        val dismissedGroups = CartDependencyFactory(16)
        val selectedGroups = CartDependencyFactory(17)
        val uppercaseUuid = CartDependencyFactory(18)
        val lenientJson = CartDependencyFactory(19)
        val strictJson = CartDependencyFactory(20)
        val defaultDispatcher = CartDependencyFactory(21)
        val ignoreUnknownJson = CartDependencyFactory(22)
        val cartStore = CartDependencyFactory(23)
        val layoutManager = CartDependencyFactory(24)
        val listStorage = CartDependencyFactory(25)
        val valueStorage = CartDependencyFactory(26)
        val plainStorage = CartDependencyFactory(27)
        val simpleStorage = CartDependencyFactory(28)
        val prettyJson = CartDependencyFactory(29)
    }

    /**
     * Nothing is cached: two calls with the same mode give two distinct objects, so a caller that
     * wants one shared store must keep the first result.
     */
    override fun invoke(): Any? = when (mode) {
        2 -> Z_2()
        // 9-12, 16 and 17 are in CartDependencyFactory.kt.

        19 -> E.c_2.b(Bo.c_2.d, ItemFunction.enableJsonLenient)

        // Modes 19, 20, 22 and the else pass the same first argument and differ only in the
        // ItemFunction flag.
        20 -> E.c_2.b(Bo.c_2.d, ItemFunction.enableJsonStrict)

        22 -> E.c_2.b(Bo.c_2.d, ItemFunction.enableJsonIgnoreUnknown)

        // Each call builds a store with its own ObservableValue wrappers; the two sets are
        // separate LinkedHashSet instances, so each keeps insertion order and they share no
        // elements.
        23 -> StoryCacheSet().apply {
            holder = ObservableValue(CartHolder())
            items = ObservableValue(Nm.A_2.a)
            primarySet = ObservableValue(LinkedHashSet())
            secondarySet = ObservableValue(LinkedHashSet())
        }

        // Modes 24, 27 and 28 use their plain constructors with no further setup.
        24 -> LayoutRegistry()

        // Starts with an empty, mutable ArrayList of its own.
        25 -> ListStorage().apply { items = ArrayList() }

        // The value starts as null, so readers must handle null until something is stored.
        26 -> ValueStorage().apply { value = ObservableValue(null) }

        27 -> PlainStorage()

        28 -> SimpleStorage()

        else -> E.c_2.b(Bo.c_2.d, ItemFunction.enableJsonPretty)
    }

    // Provider for the layer container's layout manager; the context is not used.
    constructor(context: Context) : this(5)
}
