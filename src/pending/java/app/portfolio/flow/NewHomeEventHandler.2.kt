// The rest of NewHomeEventHandler: only the Coinzilla title step of kind 5 (the banner) is left; every other kind
// is in NewHomeEventHandler (3, 4, 17 and 24 moved back in session 25). The step waits for ActionDispatcher kind 14
// (still in app/callbacks2/ActionDispatcher.2.kt) with its HomeBannerBinding, ListAd.shortTitle and
// ToastUtils.getLineCount, none in the build. It goes into kind 5 as those join, then this file is deleted.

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



            // 5 (the banner) is in NewHomeEventHandler but for the Coinzilla ad's title step, which waits for
            // ActionDispatcher kind 14 (its HomeBannerBinding and ListAd.shortTitle are not in the build):
                                // Coinzilla ads get an extra step once the subtitle has been laid
                                // out.
                                if (platformType === AdPlatform.Coinzilla) {
                                    tvAdsNewHomeSubTitle.onGlobalLayout(
                                        ActionDispatcher(14, bannerViewBinding, ad)
                                    )
                                }
