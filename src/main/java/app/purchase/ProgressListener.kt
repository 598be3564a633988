package app.purchase

import androidx.appcompat.app.AppCompatActivity
import app.holders.BaseActivity
import com.fenmetix.crypto.base.ProgressDialogFragment
import paywall.PurchaseSource

/** Ends the purchase progress PurchaseFlowCoroutine showed, and clears the purchase source. */
internal class ProgressListener(private val activity: AppCompatActivity) : () -> Any? {
    override fun invoke(): Any? {
        if (activity is BaseActivity) {
            activity.showProgress(false)
        } else {
            activity.supportFragmentManager.fragments.filterIsInstance<ProgressDialogFragment>().firstOrNull()?.dismissAllowingStateLoss()
        }
        PurchaseSource.setPurchaseSource(null)
        return Unit
    }
}
