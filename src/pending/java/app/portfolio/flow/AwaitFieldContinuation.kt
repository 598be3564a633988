package app.portfolio.flow

import data.LocalStore
import executor.TaskExecutor
import kotlinx.coroutines.CoroutineScope
import tasks.ResumeTask
import kotlin.coroutines.suspendCoroutine

// Coroutine body that suspends until the store task posted on the shared executor resumes it.
internal fun LoadingHost.awaitStoreTask(): suspend CoroutineScope.() -> Any? = {
    val localStore: LocalStore = store
    suspendCoroutine<Any?> { continuation ->
        TaskExecutor.shared.execute(4, ResumeTask(22, continuation, localStore))
    }
}
