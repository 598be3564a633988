package app.coroutine2

import app.analytics.showDialogFragment
import app.billing.BillingManager
import app.purchase.DeeplinkType
import app.update.InAppUpdateHelper
import com.fenmetix.crypto.ads.TurnOnPremiumDialog
import com.fenmetix.crypto.home.HomeActivity
import kotlin.jvm.functions.Function0
import app.referral.ReferringParams

/** Parameterless callbacks for [HomeActivity], selected by [kind]. */
class HomeActivityTask(val activity: HomeActivity, val kind: Int) : Function0<Any> {

    /**
     * Kind 3 undoes the plus button selection made when the plus menu opened; any other kind runs
     * when an ad closes.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                InAppUpdateHelper.handleIntent(activity, activity.intent, activity.updateListener)
                // the referring params of a referral link that opened the app (in place of Branch's
                // session callback) go to the referral kind
                ReferringParams.fromIntent(activity.intent)?.let { HomeActivityCallback(activity, 16).invoke(it) }
                return Unit
            }
            1 -> {
                activity.startDeferredWork()
                return Unit
            }
            2 -> {
                activity.viewModel.checkForUpdate(false)
                return Unit
            }
            3 -> {
                val binding = activity.binding
                binding.plusButton.isSelected = false
                return Unit
            }
            else -> {
                // The premium dialog appears only when BillingManager allows an offer. Otherwise
                // closing the ad does nothing here.
                if (BillingManager.isProOrUnsubscribed()) {
                    val dialog = TurnOnPremiumDialog(DeeplinkType.ad_close)
                    dialog.showDialogFragment(activity.supportFragmentManager)
                }
                return Unit
            }
        }
    }
}
