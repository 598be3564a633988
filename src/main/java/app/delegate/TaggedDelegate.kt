package app.delegate

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Adapter implementing several unrelated interfaces; [tag] selects the behaviour
 * and [target] holds the wrapped object each member works on.
 * Kind 0: [target] is a weak reference to the camera screen (CameraResultHandler), so the image work
 * running in the background keeps no finished activity alive. The other kinds wait in TaggedDelegate.2.kt.
 */
class TaggedDelegate(
    @JvmField var target: Any?,
    @JvmField val tag: Int,
) {
    /** The screen kind 0 wraps (null once it is gone). */
    @Suppress("UNCHECKED_CAST")
    val activityRef: WeakReference<Activity> get() = target as WeakReference<Activity>
}
