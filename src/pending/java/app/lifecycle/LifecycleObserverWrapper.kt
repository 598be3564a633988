/*
 * Adapts several lifecycle listeners to one LifecycleEventObserver, with kind deciding how target
 * and delegate are read on each event. Kind 0 places a holder's fragment once the manager's state
 * is not saved, kind 1 removes a handler callback on destroy, and kind 2 forwards events to a
 * DefaultLifecycleObserver and then to an optional event observer. Kind 3 restores saved state on
 * start, and kind 4 dispatches reflective handlers from cached class info. Kinds 0, 1 and 3
 * unregister themselves, so their action runs at most once.
 */
package app.lifecycle

import android.os.Handler
import android.widget.FrameLayout
import androidx.lifecycle.ClassesInfoCache
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import savedstate.SavedStateRestorer

class LifecycleObserverWrapper: LifecycleEventObserver {

    val kind: Int
    val target: Any
    val delegate: Any?

    constructor(kind: Int, target: Any, delegate: Any?) {
        this.kind = kind
        this.target = target
        this.delegate = delegate
    }

    constructor(target: DefaultLifecycleObserver, delegate: LifecycleEventObserver?) {
        kind = 2
        this.target = target
        this.delegate = delegate
    }

    constructor(target: Any) {
        kind = 4
        this.target = target
        // Callback info for the target's class is read from the shared cache and is built only
        // when the cache has no entry for that class.
        val cache = ClassesInfoCache.sInstance
        val klass: Class<out Any> = target.javaClass
        var info = cache.mCallbackMap[klass]
        if (info == null) {
            info = cache.createInfo(klass, null)
        }
        this.delegate = info
    }

    /**
     * The roles are swapped here: the holder is stored as target and the adapter as delegate,
     * which is how kind 0 reads them back.
     */
    constructor(target: FragmentAdapter, delegate: FragmentHolder) {
        kind = 0
        this.target = delegate
        this.delegate = target
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val target = delegate as FragmentAdapter
                // While the state is saved, the observer stays registered and retries on the next
                // event; otherwise it unregisters before placing, and it skips placing when the
                // item view is not attached.
                if (!target.fragmentManager.isStateSaved()) {
                    source.lifecycle.removeObserver(this)
                    val target2 = this.target as FragmentHolder
                    if ((target2.itemView as FrameLayout).isAttachedToWindow) {
                        target.placeFragment(target2)
                    }
                }
            }
            1 -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    (target as Handler).removeCallbacks(delegate as Runnable)
                    source.lifecycle.removeObserver(this)
                }
            }
            2 -> {
                // Ordinals follow the declaration order of Lifecycle.Event: ON_CREATE through
                // ON_DESTROY, then ON_ANY.
                when (event.ordinal) {
                    0 -> (target as DefaultLifecycleObserver)?.onCreate(source)
                    1 -> (target as DefaultLifecycleObserver)?.onStart(source)
                    2 -> (target as DefaultLifecycleObserver)?.onResume(source)
                    3 -> (target as DefaultLifecycleObserver)?.onPause(source)
                    4 -> (target as DefaultLifecycleObserver)?.onStop(source)
                    5 -> (target as DefaultLifecycleObserver)?.onDestroy(source)
                    6 -> throw IllegalArgumentException("ON_ANY must not been send by anybody")
                }
                (delegate as LifecycleEventObserver?)?.onStateChanged(source, event)
            }
            3 -> {
                if (event == Lifecycle.Event.ON_START) {
                    (target as Lifecycle).removeObserver(this)
                    (delegate as SavedStateRestorer).restoreState()
                }
            }
            else -> {
                // Handlers mapped to the specific event run first, then those mapped to ON_ANY,
                // with the target as the receiver.
                val classInfo = delegate as ClassesInfoCache.CallbackInfo
                val mEventToHandlers = (classInfo).mEventToHandlers
                val methodReferences = mEventToHandlers[event]
                ClassesInfoCache.CallbackInfo.invokeMethodsForEvent(methodReferences, source, event, target)
                ClassesInfoCache.CallbackInfo.invokeMethodsForEvent(
                    mEventToHandlers[Lifecycle.Event.ON_ANY], source, event, target
                )
            }
        }
    }

}
