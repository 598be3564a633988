package com.walletconnect

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import common.Event
import java.util.concurrent.atomic.AtomicBoolean

/**
 * R8-repackaged app class: live data whose value reaches observers once (a success, an error, a toast), not
 * again when the view is recreated.
 */
class EventLiveData<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) observer.onChanged(value)
        }
    }

    @MainThread
    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }

    /** Tells the observers with no value (ConnectionViewModel.backPressed). */
    @MainThread
    fun call() {
        @Suppress("UNCHECKED_CAST")
        setValue(null as T)
    }
}

/**
 * R8-repackaged app class: observes live data of [Event]s and hands each event's content to [handler] once
 * (an event already handed on is skipped when observed again).
 */
class EventObserver<T>(private val handler: (T) -> Unit) : Observer<Event<T>> {
    private var last: Event<T>? = null

    override fun onChanged(value: Event<T>) {
        if (value === last) return
        last = value
        handler(value.content)
    }
}
