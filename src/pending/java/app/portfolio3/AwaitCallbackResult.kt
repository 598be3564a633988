/*
 * Suspends until the continuation registered with actionPortfolioRepository is resumed, then
 * returns the value it was resumed with.
 */
package app.portfolio3

import kotlin.coroutines.suspendCoroutine

class AwaitCallbackResult(private val viewModel: PortfolioListViewModel) {
    suspend operator fun invoke(): Any? {
        return suspendCoroutine { continuation ->
            viewModel.actionPortfolioRepository.registerCallback(continuation)
        }
    }
}
