package lifecycleext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** Observes [this] for [owner]'s lifetime, passing only non-null values to [action]. */
fun <T> LiveData<T>.observeValue(owner: LifecycleOwner, action: (T) -> Unit) {
    observe(owner) { value -> if (value != null) action(value) }
}
