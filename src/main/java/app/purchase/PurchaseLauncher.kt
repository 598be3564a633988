/*
 * Acts as a success callback that ignores its Unit argument and runs PurchaseCompletion in a
 * coroutine on the main thread. Anything thrown there goes to PurchaseFailureHandler, which gets
 * the same onDone, continuation and finished flag.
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

internal class PurchaseLauncher(
    private val onDone: () -> Any?,
    private val continuation: CancellableContinuation<PurchaseResult>,
    private val finished: AtomicBoolean,
    private val activity: AppCompatActivity,
    private val productId: String,
    private val offerId: String
) : Function1<Unit, Unit> {
    override fun invoke(p1: Unit) {
        val exceptionHandler = PurchaseFailureHandler(CoroutineExceptionHandler.Key, onDone, continuation, finished)
        // Each call builds a new scope that no lifecycle owns.
        CoroutineScope(Dispatchers.Main + exceptionHandler).launch {
            PurchaseCompletion(activity, onDone, continuation, finished, productId, offerId).complete()
        }
    }

}
