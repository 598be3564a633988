/*
 * Runs a suspend block only when a gate admits the current coroutine's job, and always releases
 * that job from the gate afterwards, rethrowing any failure from the block.
 */
package app.replay.capture

import app.replay.gate.ReplayGate
import io.sentry.android.replay.util.a_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope

internal class ReplayCaptureContinuation(
  private val recorder: a_2,
  private val timeoutMs: Int,
  private val block: suspend () -> Unit,
) {
  suspend fun run() {
    coroutineScope {
      val job = coroutineContext[Job] ?: error("Internal error. coroutineScope should've created a job.")

      val capture = recorder.b as ReplayGate

      // The block only runs when the gate admits this job.
      if (!capture.acquire(timeoutMs, job)) {
        // When acquire returns false, the block is skipped and run returns without throwing.
        return@coroutineScope
      }

      var exception: Throwable? = null

      try {
        block()
      } catch (e: Throwable) {
        exception = e
      } finally {
        (recorder.b as ReplayGate).release(job)
      }

      // The failure is rethrown only after release has run in the finally block.
      if (exception != null) {
        throw exception
      }
    }
  }
}
