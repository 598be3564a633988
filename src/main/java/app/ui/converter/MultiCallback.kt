package app.ui.converter

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.passcode.PasscodeActivity

/**
 * Activity results by [kind] (only kind 1 is in the build): 1 is the passcode screen hearing back
 * from its confirm step, which ends the choosing; the first screen closes with the same answer, so
 * whoever opened it hears how the choosing went.
 */
class MultiCallback(private val target: Any, private val kind: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val activity = target as PasscodeActivity
        activity.setResult(result.resultCode, result.data)
        activity.finish()
    }
}
