/*
 * Turns executors held in an ImagePicker container into coroutine dispatchers, with one qualifier
 * per kind. create looks up the Executor registered under a qualifier-plus-type key, casts it, and
 * wraps it with asCoroutineDispatcher, so coroutines dispatched there run on that executor. Kinds
 * 0 to 2 map to FooterViewHolder, LightExecutor and BlockingExecutor. Any other kind falls through
 * to ConfirmationCallback.
 */
package di.executors

import components.ComposeSupport
import components.Qualified
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher
import qualifiers.BlockingExecutor
import qualifiers.ConfirmationCallback
import qualifiers.FooterViewHolder
import qualifiers.LightExecutor
import registry.ImagePicker

// Each instance wraps the executor registered under one qualifier as a coroutine dispatcher.
class ExecutorProvider(val kind: Int) : ComposeSupport {
    override fun create(container: ImagePicker): Any {
        when (kind) {
            0 -> {
                // The cast throws if the object registered under this key is not an Executor.
                val executor = container.get(Qualified(FooterViewHolder::class.java, Executor::class.java)) as Executor
                // Each create call wraps the executor anew, so repeated calls yield separate
                // dispatcher objects.
                return executor.asCoroutineDispatcher()
            }
            1 -> {
                val executor = container.get(Qualified(LightExecutor::class.java, Executor::class.java)) as Executor
                return executor.asCoroutineDispatcher()
            }
            2 -> {
                val executor = container.get(Qualified(BlockingExecutor::class.java, Executor::class.java)) as Executor
                return executor.asCoroutineDispatcher()
            }
            else -> {
                val executor = container.get(Qualified(ConfirmationCallback::class.java, Executor::class.java)) as Executor
                return executor.asCoroutineDispatcher()
            }
        }
    }

    /**
     * These four instances cover kinds 0 to 3, one for each qualifier branch in create.
     */
    companion object {
        val FIRST: ExecutorProvider = ExecutorProvider(0)
        val SECOND: ExecutorProvider = ExecutorProvider(1)
        val THIRD: ExecutorProvider = ExecutorProvider(2)
        val FOURTH: ExecutorProvider = ExecutorProvider(3)
    }
}
