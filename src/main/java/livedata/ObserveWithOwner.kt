package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** [listener] gets each value while [owner] is active. */
fun <T> LiveData<T>.observeWithOwner(owner: LifecycleOwner, listener: (T) -> Unit) = observe(owner) { listener(it) }
