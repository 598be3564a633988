package app.coroutine2

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapter class to bridge LiveData Observer with Kotlin's Function1.
 * Allows observing LiveData changes as function callbacks.
 */
class FunctionObserverAdapter<T>(
    private val callback: Function1<T?, Unit>
) : Observer<T?>, FunctionAdapter {
    override fun onChanged(value: T?) {
        callback(value)
    }

    override fun getFunctionDelegate(): Function<*> = callback

    /**
     * Equality goes by the wrapped function, so two adapters over the same callback count as the
     * same observer, matching hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
               other is FunctionAdapter &&
               this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
