/*
 * Runs the billing flow for one product with the "freetrial" tag and waits for its result. Only a
 * Purchased result records the upgrade in analytics, broadcasts "profile_update" and reloads the
 * limits.
 */
package fenmetix.accountlimits

import android.content.Intent
import app.analytics.AnalyticsTracker
import app.analytics.getAppCompatActivity
import util.getSubscriptionTier
import app.analytics.hideView
import util.invertPeriod
import app.purchase.DeeplinkType
import app.purchase.SubscriptionHelper
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.ProductDetails
import com.fenmetix.crypto.billing.account_limits.AccountLimitsFragment
import com.dornetia.sdk.delegate.PurchaseResult

suspend fun AccountLimitsFragment.freeTrialPurchase(productDetails: ProductDetails) {
        val activity = getAppCompatActivity(requireActivity())
        val result = SubscriptionHelper.purchase(
            activity,
            productDetails,
            "freetrial"
        )
        if (result is PurchaseResult.Purchased) {
            AnalyticsTracker.trackUpgraded(
                DeeplinkType.limit_popup,
                productDetails.productId.getSubscriptionTier(),
                productDetails.productId.invertPeriod(),
                null
            )
            requireActivity().sendBroadcast(Intent("profile_update"))
            viewModel.loadAccountLimits()
        }
        // Reached after either outcome, so a cancelled or failed purchase also hides the progress
        // animation, unless the purchase call throws first.
        val progressView = binding.tertiaryView as LottieAnimationView
        progressView.hideView()
    }
