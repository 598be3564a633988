package observers

import androidx.lifecycle.Observer

/** LiveData observer that hands each value to [block] ([kind] tells the call sites apart). */
class LambdaObserver<T>(private val block: (T) -> Unit, @Suppress("unused") private val kind: Int) : Observer<T> {
    override fun onChanged(value: T) = block(value)
}
