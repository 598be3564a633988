/*
 * Dispatches one-argument callbacks from the home screen: the constructor's kind picks a branch of
 * invoke, which casts the argument to the type that branch expects and returns Unit. Branches show
 * a one-time NFT premium sheet, start review and in-app update flows, route deep links and push
 * extras to coin details, converter, login and paywall screens, open the plus-button menu, and
 * handle home-page ads, full-screen ads and referral ids. Kind 10 builds a menu that receives
 * HomeActivityTask kind 3 and this class's kind 13, so the plus button is selected here and
 * cleared there. Branches share state through the activity's intent, its view model and stored
 * preference flags.
 */
package app.coroutine2

import com.fenmetix.crypto.R
import com.fenmetix.crypto.ads.FullScreenAdActivity
import com.fenmetix.crypto.ads.models.FullScreenAd
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.IntentSenderRequest
import ads.actions.AppGlobals
import app.ads2.Config
import app.ads2.HomePageAd
import app.analytics.AppPreferences
import app.routing.ActionRouter
import app.session.UserSession
import com.fenmetix.crypto.nft.nft_premium.NFTPremiumActivatedBottomSheetFragment
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import app.analytics.AiPromptHelper
import app.analytics.showDialogFragment
import com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.openLink
import app.connection.ConnectionLauncher
import connection.dto.ConnectionFilterType
import toast.ToastUtils
import app.purchase.DeeplinkType
import app.update.InAppUpdateHelper
import navigation.Paywall
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.home.more.convertor.ConvertorActivity
import com.fenmetix.crypto.login.LoginActivity
import login.createLoginIntent
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import kotlin.jvm.functions.Function1
import app.referral.ReferralCallback
import app.session.UserRepository
import com.fenmetix.crypto.models_kt.BranchModelJsonAdapter
import com.squareup.moshi.Moshi
import org.json.JSONObject

/** Single-argument callbacks for [HomeActivity], selected by [kind]. */
class HomeActivityCallback(val activity: HomeActivity, val kind: Int) : Function1<Any?, Any> {

    /**
     * Covers the unchecked Pair cast in kind 7, which cannot check the element types at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        // A non-null argument of the wrong type for the kind throws ClassCastException at that
        // branch's cast, so callers must pair each kind with its argument type.
        when (kind) {
            0 -> {
                p1 as Unit
                // Shows the sheet only for a logged-in user, only after the needs flag was set
                // elsewhere, and only while the fragment manager can still commit; showing after
                // state is saved would throw IllegalStateException.
                if (!activity.supportFragmentManager.isDestroyed && !activity.supportFragmentManager.isStateSaved
                    && UserSession.isLoggedIn()
                    && !AppPreferences.prefs.getBoolean("key_nft_premium_modal_shown", false)
                    && AppPreferences.prefs.getBoolean("key_nft_needs_premium_modal_to_show", false)
                ) {
                    // Both flags are written before the sheet is shown; for example shown=false
                    // and needs=true pass the check, and the next call sees shown=true and skips.
                    AppPreferences.prefs.edit().putBoolean("key_nft_premium_modal_shown", true).apply()
                    AppPreferences.prefs.edit().putBoolean("key_nft_needs_premium_modal_to_show", false).apply()
                    NFTPremiumActivatedBottomSheetFragment()
                        .show(activity.supportFragmentManager, "NFTPremiumActivatedBottomSheetFragment")
                }
                return Unit
            }
            1 -> {
                p1 as Unit
                activity.handleFirstLaunch()
                return Unit
            }
            2 -> {
                p1 as String
                ToastUtils.showToast(activity, p1)
                return Unit
            }
            3 -> {
                p1 as Unit
                // Creates a manager per call; the review can only launch once the requested
                // ReviewInfo arrives through the task.
                val reviewManager = ReviewManagerFactory.create(activity)
                val task = reviewManager.requestReviewFlow()
                // the review flow's listener (R8 io.sentry.util.l kind 16): a granted request shows the review
                task.addOnCompleteListener(OnCompleteListener<ReviewInfo> { request ->
                    if (request.isSuccessful) reviewManager.launchReviewFlow(activity, request.result)
                })
                return Unit
            }
            4 -> {
                p1 as IntentSenderRequest
                try {
                    activity.intentSenderLauncher.launch(p1, null)
                    // The updateLaunched flag is set only when the config's update type is 1, with
                    // a missing config counting as 0, and only after launch returns without
                    // throwing; a thrown launch leaves the flag unchanged.
                    if ((AppGlobals.configState.value?.appUpdateType ?: 0) == 1) {
                        InAppUpdateHelper.updateLaunched = true
                    }
                } catch (e: Exception) {
                }
                return Unit
            }
            5 -> {
                p1 as String
                activity.openLink(p1, true)
                return Unit
            }
            6 -> {
                p1 as Bundle
                // putExtras merges into the current intent, so keys in the bundle replace existing
                // ones and the deep-link handler sees old and new extras together.
                activity.intent.putExtras(p1)
                val viewModel = activity.viewModel
                val data = activity.intent
                viewModel.handleDeepLink(data)
                return Unit
            }
            7 -> {
                p1 as Pair<Int, String>
                activity.navigateTo(p1.first, p1.second)
                val connectId = activity.intent?.getStringExtra("connectId")
                val source = activity.intent?.getStringExtra("source")
                val eventSource = activity.intent?.getStringExtra("EXTRA_KEY_EVENT_SOURCE")
                // connect_wallet and connect_exchange pass a filter type; plain connect opens the
                // connection only with a connectId, otherwise the add-portfolio screen, with the
                // event source defaulting to deep_link.
                when (source) {
                    "connect_wallet" -> ConnectionLauncher.open(activity, connectId, ConnectionFilterType.WALLET, eventSource)
                    "connect" -> {
                        if (connectId != null) {
                            AnalyticsTracker.trackConnectionStarted(eventSource ?: "deep_link")
                            ConnectionLauncher.open(activity, connectId, null, eventSource)
                        } else {
                            val intent = Intent(activity, AddPortfolioActivity::class.java)
                            intent.putExtra("EXTRA_KEY_SOURCE", eventSource ?: "deep_link")
                            intent.putExtra("extra_key_add_manual_hidden", false)
                            intent.putExtra("extra_key_click_add_manual", false)
                            activity.startActivity(intent)
                        }
                    }
                    "connect_exchange" -> ConnectionLauncher.open(activity, connectId, ConnectionFilterType.EXCHANGE, eventSource)
                }
                // linkSource starts from the URI's source query parameter and is replaced by a
                // source extra when that key exists; its final value picks the converter, login or
                // signup screen at the end.
                var linkSource: String? = null
                val data = activity.intent.data
                // getQueryParameter throws on opaque URIs such as mailto:, so only hierarchical
                // URIs are read.
                if (data != null && data.isHierarchical) {
                    linkSource = data.getQueryParameter("source")
                    if (linkSource == "coins") {
                        val coinId = data.getQueryParameter("coinId")
                        if (coinId != null) {
                            val intent = Intent(activity, CoinDetailsActivity::class.java)
                            intent.putExtra("EXTRA_KEY_COIN_ID", coinId)
                            activity.startActivity(intent)
                        }
                    } else if (linkSource == "upgrade_page") {
                        Paywall.open(DeeplinkType.deeplink)
                    }
                }
                val extras = activity.intent.extras
                if (extras != null) {
                    // Example: URI source=coins with coinId and an extra source=insights opens
                    // coin details from the URI, then linkSource becomes insights for the extras
                    // checks below.
                    if (extras.containsKey("source")) {
                        // A key mapped to null yields null here, which clears a source taken from
                        // the URI.
                        linkSource = extras.getString("source")
                    }
                    val coinId = extras.getString("coinId")
                    if (linkSource == "insights" && coinId != null) {
                        val intent = Intent(activity, CoinDetailsActivity::class.java)
                        intent.putExtra("EXTRA_KEY_COIN_ID", coinId)
                        intent.putExtra("EXTRA_KEY_PUSH_INSIGHTS", true)
                        intent.putExtra("EXTRA_KEY_BUY_WITH_FIAT", false)
                        activity.startActivity(intent)
                    }
                    // A bitcoinId extra opens coin details whatever the source; teamupdate also
                    // passes teamNewsId, which may be null.
                    val bitcoinId = extras.getString("bitcoinId")
                    if (bitcoinId != null) {
                        if (linkSource == "teamupdate") {
                            val teamNewsId = extras.getString("teamNewsId")
                            val intent = Intent(activity, CoinDetailsActivity::class.java)
                            intent.putExtra("EXTRA_KEY_COIN_ID", bitcoinId)
                            intent.putExtra("EXTRA_TEAM_NEWS_ID", teamNewsId)
                            activity.startActivity(intent)
                        } else {
                            val intent = Intent(activity, CoinDetailsActivity::class.java)
                            intent.putExtra("EXTRA_KEY_COIN_ID", bitcoinId)
                            activity.startActivity(intent)
                        }
                    }
                }
                // These checks do not depend on the screens opened above, so one call can start
                // more than one activity.
                if (linkSource == "converter") {
                    activity.startActivity(Intent(activity, ConvertorActivity::class.java))
                }
                if (linkSource == "login") {
                    activity.startActivity(createLoginIntent(activity, true))
                }
                if (linkSource == "signup") {
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                }
                return Unit
            }
            8 -> {
                p1 as Config
                // Each config arrival rechecks for an app update before the ad decision.
                activity.viewModel.checkForUpdate(false)
                // The AI overlay is shown only when ads should be requested and it is not already
                // visible, so repeated configs do not stack overlays.
                if (!AppGlobals.shouldRequestAds()) {
                    io.sentry.config.a_2.w(false)
                } else if (!AiPromptHelper.visible) {
                    AiPromptHelper.showAiOverlay(activity)
                }
                return Unit
            }
            9 -> {
                p1 as HomePageAd
                activity.selectTab(0)
                return Unit
            }
            10 -> {
                p1 as View
                val selectedItemId = activity.binding.bottomNavigation.selectedItemId
                // bottom navigation item ids of the Main, Portfolio and Alerts tabs
                val tabName = when (selectedItemId) {
                    R.id.home_nav_main -> "Main"
                    R.id.home_nav_portfolio -> "Portfolio"
                    R.id.home_nav_alerts -> "Alerts"
                    else -> "More"
                }
                // Example: with the Portfolio item selected, the event carries source=Portfolio.
                AnalyticsTracker.dispatchEvent("navbar_plus_clicked", false, true, false, AnalyticsParam("source", tabName))
                // The button stays selected while the menu is open; HomeActivityTask kind 3 clears
                // it, and kind 13 handles a chosen portfolio id.
                activity.binding.plusButton.isSelected = true
                HomeMivoLinFragment(HomeActivityTask(activity, 3), HomeActivityCallback(activity, 13))
                    .show(activity.supportFragmentManager, null)
                return Unit
            }
            13 -> {
                p1 as String
                // The model goes into the activity's intent before PortfoliosMainFragment is
                // shown, so it is already in place when the fragment is created.
                activity.intent.putExtra("extra_key_portfolio_intent_model", PortfolioIntentModel(p1))
                activity.showFragment(PortfoliosMainFragment(), -1, -1)
                activity.intent.putExtra("portfolio_page_opened", true)
                // Keeps the bottom bar on the portfolio item to match the fragment shown directly
                // above.
                activity.binding.bottomNavigation.selectedItemId = R.id.home_nav_portfolio
                return Unit
            }
            14 -> {
                p1 as DeeplinkType
                // The dialog always gets hp_ad as its deep-link type, whatever value p1 carries.
                val fragment = AdsMoreDialogFragment(null, DeeplinkType.hp_ad)
                fragment.showDialogFragment(activity.supportFragmentManager)
                return Unit
            }
            15 -> {
                p1 as HomePageAd
                // fails if the view model is not initialized yet
                activity.viewModel
                // The click is logged with the ad's id before the ad's link is routed.
                AnalyticsTracker.trackAdClicked("hp_ad", p1.id)
                // the ad's action is its link (HomePageAd.adLink)
                ActionRouter.instance.handle(p1.adLink)
                return Unit
            }
            11 -> {
                // A null ad launches nothing but still reaches the reload below.
                val ad = p1 as FullScreenAd?
                if (ad != null) {
                    val intent = Intent(activity, FullScreenAdActivity::class.java)
                    intent.putExtra("extra_key_full_screen_ad", ad)
                    activity.launchActivity(intent)
                }
                // Unlike kind 12, this reloads full-screen ads afterwards, even when no ad was
                // shown (AdsManager.fullScreenAds.load: AppGlobals fetches the config, whose
                // full-screen ad it posts when due).
                AppGlobals.init(activity)
                return Unit
            }
            12 -> {
                // Null means nothing is launched, and no reload follows.
                val ad = p1 as FullScreenAd?
                if (ad != null) {
                    val intent = Intent(activity, FullScreenAdActivity::class.java)
                    intent.putExtra("extra_key_full_screen_ad", ad)
                    activity.launchActivity(intent)
                }
                return Unit
            }
            else -> {
                // Any other kind (16) treats p1 as a referral config: the referring params of the
                // link that opened the app (ReferringParams). Parse or update errors are printed
                // and swallowed.
                p1 as JSONObject
                try {
                    val config = BranchModelJsonAdapter(Moshi.Builder().build()).fromJson(p1.toString())
                    // A referral id is applied only for a logged-out user who came from a clicked
                    // link; the == true test also rejects a null clickedBranchLink.
                    if (config != null && !UserSession.isLoggedIn() && config.clickedBranchLink == true) {
                        val refId = config.refId
                        if (!refId.isNullOrEmpty()) {
                            // An unchanged id is skipped; example: stored refId A, link refId B
                            // and an objectId present call updateUser(refId = B), while no
                            // objectId creates the user with ReferralCallback(1).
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
        return Unit
    }
}
