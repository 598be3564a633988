package utils

import androidx.lifecycle.Observer

/** Hands a one-time event's content to [handler] once (not again after the screen is recreated). */
class Event<T>(private val handler: (T) -> Unit) : Observer<common.Event<T>> {
    override fun onChanged(value: common.Event<T>) {
        if (value.consumed.compareAndSet(false, true)) handler(value.content)
    }
}
