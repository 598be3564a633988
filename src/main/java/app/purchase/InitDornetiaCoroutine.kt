package app.purchase

import android.app.Application
import kotlinx.coroutines.CoroutineScope

/**
 * Lets configureDornetia be launched from a coroutine scope.
 */
class InitDornetiaCoroutine(
    private val application: Application
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        SubscriptionHelper.configureDornetia(application)
    }
}
