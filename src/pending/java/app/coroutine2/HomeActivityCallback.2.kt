package app.coroutine2

import android.content.Intent
import app.adconfig.AdsManager
import app.analytics.showDialogFragment
import app.purchase.DeeplinkType
import app.referral.ReferralCallback
import app.session.UserRepository
import app.session.UserSession
import com.fenmetix.crypto.ads.FullScreenAdActivity
import com.fenmetix.crypto.ads.models.FullScreenAd
import com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment
import com.fenmetix.crypto.home.HomeActivity
import kotlin.jvm.functions.Function1
import org.json.JSONObject

// The rest of HomeActivityCallback (its R8-merged kinds that need classes not in the build:
// full-screen ads (FullScreenAdActivity, AdsManager.fullScreenAds), the ads-more sheet
// (AdsMoreDialogFragment(coin, type)), referrals (app.session.UserRepository, ReferralConfig,
// ReferralCallback)): move these branches back into HomeActivityCallback.invoke's when when they
// compile, then delete this file.
class HomeActivityCallback(val activity: HomeActivity, val kind: Int) : Function1<Any?, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        when (kind) {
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
