package app.coroutine2

import android.content.Intent
import app.adconfig.AdsManager
import app.ads2.HomePageAd
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.showDialogFragment
import app.purchase.DeeplinkType
import app.referral.ReferralCallback
import app.routing.ActionRouter
import app.session.UserRepository
import app.session.UserSession
import com.fenmetix.crypto.ads.FullScreenAdActivity
import com.fenmetix.crypto.ads.models.FullScreenAd
import com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.nft.nft_premium.NFTPremiumActivatedBottomSheetFragment
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import kotlin.jvm.functions.Function1
import org.json.JSONObject

// The rest of HomeActivityCallback (its R8-merged kinds that need classes not in the build: the
// NFT premium sheet, Play review, the add-portfolio screen of kind 7 (AddPortfolioActivity), ads (AdsManager,
// FullScreenAdActivity, AdsMoreDialogFragment, ActionRouter), referrals
// (UserRepository, ReferralConfig)): move these branches back into HomeActivityCallback.invoke's
// when when they compile, then delete this file.
class HomeActivityCallback(val activity: HomeActivity, val kind: Int) : Function1<Any?, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                p1 as Unit
                // Showing a fragment after the state is saved throws IllegalStateException, so the
                // modal waits until the manager is usable. It also needs a logged-in user, the
                // needs-to-show flag set and the shown flag still unset.
                if (!activity.supportFragmentManager.isDestroyed && !activity.supportFragmentManager.isStateSaved
                    && UserSession.isLoggedIn()
                    && !AppPreferences.prefs.getBoolean("key_nft_premium_modal_shown", false)
                    && AppPreferences.prefs.getBoolean("key_nft_needs_premium_modal_to_show", false)
                ) {
                    // Both flags are written before show(), so the modal is offered at most once
                    // even if showing it fails.
                    AppPreferences.prefs.edit().putBoolean("key_nft_premium_modal_shown", true).apply()
                    AppPreferences.prefs.edit().putBoolean("key_nft_needs_premium_modal_to_show", false).apply()
                    NFTPremiumActivatedBottomSheetFragment()
                        .show(activity.supportFragmentManager, "NFTPremiumActivatedBottomSheetFragment")
                }
                return Unit
            }
            3 -> {
                p1 as Unit
                val reviewManager = ReviewManagerFactory.create(activity)
                val task = reviewManager.requestReviewFlow()
                task.addOnCompleteListener(io.sentry.util.l(16, reviewManager, activity) as OnCompleteListener<ReviewInfo>)
                return Unit
            }
            7 -> {
                // Kind 7's "connect" link without a connectId: the add-portfolio screen is not in the
                // build. The rest of kind 7 is in HomeActivityCallback.kt.
                val connectId = activity.intent?.getStringExtra("connectId")
                val source = activity.intent?.getStringExtra("source")
                val eventSource = activity.intent?.getStringExtra("EXTRA_KEY_EVENT_SOURCE")
                if (source == "connect" && connectId == null) {
                    val intent = Intent(activity, AddPortfolioActivity::class.java)
                    intent.putExtra("EXTRA_KEY_SOURCE", eventSource ?: "deep_link")
                    intent.putExtra("extra_key_add_manual_hidden", false)
                    intent.putExtra("extra_key_click_add_manual", false)
                    activity.startActivity(intent)
                }
                return Unit
            }
            9 -> {
                p1 as HomePageAd
                activity.selectTab(0)
                return Unit
            }
            11 -> {
                val ad = p1 as FullScreenAd?
                if (ad != null) {
                    val intent = Intent(activity, FullScreenAdActivity::class.java)
                    intent.putExtra("extra_key_full_screen_ad", ad)
                    activity.launchActivity(intent)
                }
                // Unlike kind 12, this reloads full-screen ads afterwards, even when no ad was
                // shown.
                AdsManager.fullScreenAds.load(activity)
                return Unit
            }
            14 -> {
                p1 as DeeplinkType
                // The DeeplinkType argument is not used; the dialog always gets hp_ad.
                val fragment = AdsMoreDialogFragment(null, DeeplinkType.hp_ad)
                showDialogFragment(fragment, activity.supportFragmentManager)
                return Unit
            }
            15 -> {
                p1 as HomePageAd
                // fails if the view model is not initialized yet
                activity.viewModel
                AnalyticsTracker.trackAdClicked("hp_ad", p1.id)
                ActionRouter.instance.handle(p1.action)
                return Unit
            }
            else -> {
                // Any other kind treats p1 as a referral config. Parse or update errors are
                // printed and swallowed.
                p1 as JSONObject
                val viewModel = activity.viewModel
                try {
                    val config = viewModel.jsonParser.fromJson(ReferralConfig::class.java, p1.toString())
                    // The referral applies only to logged-out users with an enabled config and a
                    // non-empty refId that differs from the stored one. An existing user (one with
                    // an objectId) is updated; otherwise a user is created with the refId.
                    if (config != null && !UserSession.isLoggedIn() && config.enabled) {
                        val refId = config.refId
                        if (!refId.isNullOrEmpty()) {
                            if (UserRepository.user.refId != refId) {
                                if (UserRepository.user.objectId != null) {
                                    UserRepository.updateUser(refId = refId)
                                } else {
                                    UserRepository.createUser(ReferralCallback(1), refId)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return Unit
            }
        }
    }
}
