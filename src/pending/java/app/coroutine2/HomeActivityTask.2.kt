package app.coroutine2

import app.analytics.showDialogFragment
import app.billing.BillingManager
import app.purchase.DeeplinkType
import com.fenmetix.crypto.ads.TurnOnPremiumDialog
import com.fenmetix.crypto.home.HomeActivity
import kotlin.jvm.functions.Function0

// The rest of HomeActivityTask (its R8-merged kinds that need classes not in the build:
// InAppUpdateHelper and HomeActivity.updateListener, BillingManager.shouldOfferPremium and
// TurnOnPremiumDialog): move these branches back into HomeActivityTask.invoke's when when they
// compile, then delete this file.
class HomeActivityTask(val activity: HomeActivity, val kind: Int) : Function0<Any> {

    override fun invoke(): Any {
        when (kind) {
            else -> {
                // The premium dialog appears only when BillingManager allows an offer. Otherwise
                // closing the ad does nothing here.
                if (BillingManager.shouldOfferPremium()) {
                    val dialog = TurnOnPremiumDialog(DeeplinkType.ad_close)
                    showDialogFragment(dialog, activity.supportFragmentManager)
                }
                return Unit
            }
        }
    }
}
