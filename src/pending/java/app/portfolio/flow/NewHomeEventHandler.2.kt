// The rest of NewHomeEventHandler: every kind but those in the build (0, 18, 23, 28: trending addresses; 10: a message from the view model; else: a discover item's details; 15, 16: the discover section; 1, 12, 13: the news list, its
// shimmer and its failure; 14: the extra tabs (session 24); 19: the see-all button's text for the tab shown; 2: a news row's reaction redrawn; 11: the market summary's shimmer; 20: search; 21: the new home's "show all"; 25: "show all news"; 27: the
// Spark icon; 5: the banner, 6: the promo button). They wait for the new home's other parts (portfolio summary, top
// wallets, discover) that the written NewHomeFragment
// does not hold yet; 24 (Spark, as 27) for the view that fires it (7, 8, 9, 22, the portfolio summary and user
// changes, and 26, the notable portfolios, are back in NewHomeEventHandler, session 22). They go back into NewHomeEventHandler's when (type) as those join.

import ads.actions.HomeBannerClickListener
import ads.actions.NewHomeBannerClickListener
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import app.account.ClickRouter
import app.ads2.AdPlatform
import app.ads2.AdPosition
import app.ads2.ListAd
import app.ads2.TopAd
import app.ads2.TopBarPromoButton
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.dpToPx
import app.analytics.hideView
import app.analytics.isPackageInstalled
import app.analytics.onClick
import app.analytics.onGlobalLayout
import app.analytics.setCompoundDrawablesTint
import app.analytics.showDialogFragment
import app.analytics.showView
import app.banner.BannerCallback
import app.callback.UiActionHandler
import app.callbacks2.ActionDispatcher
import app.callbacks3.DispatchingLambda
import app.events.MessageBus
import app.home.model.AdditionalDataType
import app.image.ImageLoader
import app.intents.AppIntentFactory
import app.listeners.VisibilityCallback
import app.loyalty.Logger
import app.mapping.SessionHandler
import app.news.NewsAdapter
import app.session.UserSession
import app.util.CommonUtils
import app.view.EarnWithdrawViewModel
import com.bumptech.glide.Glide
import com.fenmetix.crypto.category.model.CategoryModel
import com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment
import com.fenmetix.crypto.discover.fragment.DiscoverGroupsFragment
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.home.new_home.models.model.AdditionalDataModel
import com.fenmetix.crypto.home.new_home.models.model.TopWalletModel
import com.fenmetix.crypto.home.new_home.tabs.fragment.NewHomeAdditionalCoinListFragment
import com.fenmetix.crypto.home.new_home.tabs.fragment.NewHomeCategoriesFragment
import com.fenmetix.crypto.home.new_home.tabs.fragment.NewHomeTopWalletsFragment
import com.fenmetix.crypto.home.news.NewsFragment
import com.fenmetix.crypto.home.old_home.home_page.HomeFragment
import com.fenmetix.crypto.login.LoginActivity
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.nft.collection_list.NewHomeNFTCollectionFragment
import com.fenmetix.crypto.nft.model.NFTCollectionModel
import kotlinx.coroutines.launch
import loyalty.LoyaltyTab


// in invoke(value), when (type), before 21:
            3 -> {
                val position = value as Int?
                val selectedPosition = fragment.binding.viewPager.currentItem
                // Only acts when the reported page is the one currently shown in the view pager.
                if (position != null && selectedPosition == position) {
                    fragment.sentryTracer?.y(position, 1f, 0)
                }
            }
            4 -> {
                val topAd = value as TopAd?
                fragment.binding.topAd.bindAd(topAd, AdPosition.Home)
            }
            // 5 (the banner) is in NewHomeEventHandler but for the Coinzilla ad's title step, which waits for
            // ActionDispatcher kind 14 (its HomeBannerBinding and ListAd.shortTitle are not in the build):
                                // Coinzilla ads get an extra step once the subtitle has been laid
                                // out.
                                if (platformType === AdPlatform.Coinzilla) {
                                    tvAdsNewHomeSubTitle.onGlobalLayout(
                                        ActionDispatcher(14, bannerViewBinding, ad)
                                    )
                                }
            17 -> {
                fragment.viewModel.discoverSummary.value?.let { discoverSummary ->
                    discoverSummary.link?.let { link ->
                        val requireContext = fragment.requireContext()
                        // The link is sent as an intent on the message bus, not started directly,
                        // and marked as a deep link source.
                        val intent = Intent(requireContext, HomeActivity::class.java)
                        intent.data = Uri.parse(link)
                        intent.putExtra("navigate", false)
                        intent.putExtra("EXTRA_KEY_EVENT_SOURCE", "deep_link")
                        MessageBus.getInstance().post(intent)
                    }
                }
            }

// after 21:
            24 -> {
                AnalyticsTracker.dispatchEvent("home_spark_clicked")
                // Logged-in users go to the quests tab of the loyalty screen; others go to login.
                if (UserSession.isLoggedIn()) {
                    with(LoyaltyActivity) {
                        val requireContext = fragment.requireContext()
                        fragment.startActivity(
                            Logger.createIntent(
                                requireContext,
                                LoyaltyTab.TAB_QUESTS.tabIndex
                            )
                        )
                    }
                } else {
                    with(LoginActivity) {
                        fragment.startActivity(
                            SessionHandler.createLoginIntent(
                                fragment.baseActivity,
                                fromHome = true
                            )
                        )
                    }
                }
            }
