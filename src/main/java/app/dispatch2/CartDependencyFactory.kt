package app.dispatch2

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import app.peltedor.product.ItemFunction
import app.peltedor.ui3.DimenConverter
import app.tracking.PeltedorEventType
import com.fentavio.peltedor.storylypresenter.storylylayer.`PeltedorLayerContainerRecyclerView$linearLayoutManager$2$1`
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import product.serialization.CartHolder
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Locale
import java.util.UUID

// The cart sheet's views and pieces that compile are built here; the kinds that need classes not in the
// build wait in src/pending/java/app/dispatch2/CartDependencyFactory.2.kt.
class CartDependencyFactory(
    private val mode: Int
) : () -> Any? {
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
     * Returns one dependency per mode, typed Any?; the companion holds a shared instance per mode,
     * so each call to invoke creates a fresh value.
     */
    override fun invoke(): Any? = when (mode) {
        0 -> Unit
        1 -> Unit
        3 -> Unit
        4 -> Unit
        6 -> Handler(Looper.getMainLooper())
        7 -> Handler(Looper.getMainLooper())
        8 -> Handler(Looper.getMainLooper())
        // Modes 9 and 12 read displaySize while 11 reads viewSize, so the named companion entries
        // do not match their sizes one to one. (displaySize() is DimenConverter's
        // screenRectPx, viewSize() the story view's fitted rect, getFittedRect().)
        9 -> DimenConverter.screenRectPx.height().toFloat()
        10 -> DimenConverter.screenRectPx.width().toFloat()
        11 -> DimenConverter.getFittedRect().height().toFloat()
        12 -> DimenConverter.screenRectPx.width().toFloat()
        13 -> Resources.getSystem().displayMetrics

        14 -> Handler(Looper.getMainLooper())
        // Work launched in this scope runs on the IO dispatcher; the coroutine name shows in
        // thread dumps and debugging.
        15 -> CoroutineScope(Dispatchers.IO + CoroutineName("bar_view_thread"))

        // Locale.ENGLISH keeps uppercasing independent of the device locale, which could otherwise
        // change letters such as i.
        18 -> UUID.randomUUID().toString().uppercase(Locale.ENGLISH)

        // Parallelism of 1 makes tasks on this dispatcher run one at a time, in submission order
        // relative to each other.
        21 -> Dispatchers.Default.limitedParallelism(1)

        // The event types that end a group (16) and that open one (17) (R8's
        // Nm.r_2.Y(array) is setOf).
        16 -> setOf(PeltedorEventType.Dismissed, PeltedorEventType.LastGroupCompleted)
        17 -> setOf(PeltedorEventType.Selected, PeltedorEventType.ProgrammaticallySelected, PeltedorEventType.DeepLinkOpened)

        // The story viewer's page list's layout manager.
        5 -> `PeltedorLayerContainerRecyclerView$linearLayoutManager$2$1`(0)

        // (The kinds whose classes are not in the build wait in CartDependencyFactory.2.kt.)
        else -> throw IllegalArgumentException("CartDependencyFactory kind $mode waits in CartDependencyFactory.2.kt")
    }

    // Provider for the layer container's layout manager; the context is not used.
    constructor(context: Context) : this(5)
}
