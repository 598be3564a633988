package swapmodel

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import swapbase.BaseWalletActivity

/** The swap view model's one-time steps on the screen: the PIN asked, the screen closed once the swap is made. */
class SwapEventHandler(private val activity: BaseWalletActivity) : (String) -> Unit {
    override fun invoke(event: String) {
        when (event) {
            SwapViewModel.EVENT_CONFIRM -> activity.launchPinConfirmation()
            SwapViewModel.EVENT_DONE -> activity.finishWithResult()
        }
    }
}

/** The PIN screen's answer: the PIN confirms the swap ([kind] 0) or the approval (1); a cancel does nothing. */
class SwapResultListener(private val activity: BaseWalletActivity, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val pin = result.data?.getStringExtra("KEY_PIN")
        if (result.resultCode != Activity.RESULT_OK || pin == null) return
        if (kind == 0) activity.viewModel.swap(pin) else activity.viewModel.approve(pin)
    }
}
