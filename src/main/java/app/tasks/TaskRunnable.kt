package app.tasks

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted

// Several runnables share this class; `$arity` selects which body runs.
// Here its fields, its (kind, first, second) constructors and kind 9, a coroutine resumed
// with a failure, the one kind that compiles against the build (R8's ContinuationUtils.intercepted is kotlin's
// intercepted()). The other kinds wait in TaskRunnable.2.kt (src/pending) for classes in no file; run() throws for them.
// StoryLayerView.postLayer names kind 3, which chains futures here (an R8 merge mismatch): the built
// postLayer posts app.peltedor.product.DispatchRunnable kind 12, which adds the layer.
@Suppress("UNCHECKED_CAST")
class TaskRunnable : Runnable {
    val `$arity`: Int
    var first: Any? = null
    val second: Any?

    constructor(`$arity`: Int, first: Any?, second: Any?) {
        this.`$arity` = `$arity`
        this.first = first
        this.second = second
    }

    // Takes the two values in the opposite order of the three-argument constructor.
    constructor(`$arity`: Int, second: Any?, first: Any?, swapped: Boolean) {
        this.`$arity` = `$arity`
        this.second = second
        this.first = first
    }

    override fun run() {
        when (`$arity`) {
            9 -> (first as Continuation<Any?>).intercepted()
                .resumeWith(Result.failure(second as Throwable))
            else -> throw IllegalArgumentException("TaskRunnable kind " + `$arity` + " waits in TaskRunnable.2.kt")
        }
    }
}
