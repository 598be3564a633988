package observers

import androidx.lifecycle.Observer

/** Same as [CallbackObserver], under the name other callers use. */
class ObserverWrapper<T>(private val callback: (T) -> Unit, val kind: Int) : Observer<T> {
    override fun onChanged(value: T) = callback(value)
}
