/*
 * Stand-in for KeyboardVisibilityEvent of yshrsmz's KeyboardVisibilityEvent library (not served by Maven Central):
 * the members this app calls. The listener hears whether the soft keyboard is open each time the activity's visible
 * frame changes (the keyboard is taken as open when it hides more than 15% of the root view), until the lifecycle
 * owner is destroyed.
 */
package net.yslibrary.android.keyboardvisibilityevent

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

fun interface KeyboardVisibilityEventListener {
    fun onVisibilityChanged(isOpen: Boolean)
}

object KeyboardVisibilityEvent {

    @JvmStatic
    fun setEventListener(activity: Activity, lifecycleOwner: LifecycleOwner, listener: KeyboardVisibilityEventListener) {
        val root: View = activity.findViewById(android.R.id.content)
        var wasOpen = isKeyboardVisible(activity)
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val isOpen = isKeyboardVisible(activity)
            if (isOpen != wasOpen) {
                wasOpen = isOpen
                listener.onVisibilityChanged(isOpen)
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
        })
    }

    @JvmStatic
    fun isKeyboardVisible(activity: Activity): Boolean {
        val root: View = activity.findViewById(android.R.id.content)
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        val height = root.rootView.height
        return height > 0 && height - visible.height() > height * 0.15
    }
}
