package observers

import androidx.lifecycle.Observer

/** An Observer that hands each value to [callback]; [kind] tells the callers' observers apart. */
class CallbackObserver<T>(private val callback: (T) -> Unit, val kind: Int) : Observer<T> {
    override fun onChanged(value: T) = callback(value)
}
