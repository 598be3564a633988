package appstate

import android.content.Context

/** Whether the whole app is in the foreground: App sets it from the process lifecycle. */
object ActionListFactory {

    @JvmField
    var isResumed = false

    /** Set while the home screen's update-required dialog is up (HomeResultHandler kind 0). */
    @JvmField
    var isDialogShown = false

    /** Called by App each time the app as a whole comes to the foreground. */
    @JvmStatic
    fun prepare(context: Context, activity: Any?, callback: Any?) {
        isResumed = true
    }
}
