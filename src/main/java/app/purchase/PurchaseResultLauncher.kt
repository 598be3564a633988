/*
 * Acts as the callback for a purchase outcome pair, possibly null, and runs PurchaseResultHandler
 * on the main thread with that pair. PurchaseFailureHandler is installed as the coroutine
 * exception handler, so a throw inside handle still settles the same continuation.
 */
package app.purchase

import androidx.appcompat.app.AppCompatActivity
import com.dornetia.sdk.delegate.PurchaseResult
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

internal class PurchaseResultLauncher(
    private val onDone: () -> Any?,
    private val continuation: CancellableContinuation<PurchaseResult>,
    private val finished: AtomicBoolean,
    private val activity: AppCompatActivity
) : Function1<Pair<String?, String?>?, Unit> {
    override fun invoke(p1: Pair<String?, String?>?) {
        val exceptionHandler = PurchaseFailureHandler(CoroutineExceptionHandler.Key, onDone, continuation, finished)
        // This is a fresh, unowned scope per call, so nothing cancels it when the activity goes
        // away.
        val scope = CoroutineScope(Dispatchers.Main + exceptionHandler)
        scope.launch {
            PurchaseResultHandler(onDone, continuation, finished, p1, activity).handle()
        }
    }

}
