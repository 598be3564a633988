package app.sessions

import io.intercom.android.sdk.m5.conversation.ui.components.composer.VoiceInputLayoutKt

// The rest of CustomAlertsCallback: mode 1, which hands the flag and the listener to Intercom's
// R8-named VoiceInputLayoutKt.g (not in the build; nothing in the build constructs this mode). Move
// it back into CustomAlertsCallback when VoiceInputLayoutKt compiles, then delete this file.
class CustomAlertsCallback : () -> Any? {
    val mode: Int
    val target: Any
    val checked: Boolean

    constructor(checked: Boolean, listener: () -> Any?, mode: Int) {
        this.mode = mode
        this.checked = checked
        target = listener
    }

    override fun invoke(): Any? {
        when (mode) {
            1 -> return VoiceInputLayoutKt.g(checked, target as () -> Any?)
        }
        return null
    }
}
