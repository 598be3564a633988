// The rest of NewHomeEventHandler: every kind but those in the build (1, 12, 13: the news list, its
// shimmer and its failure; 2: a news row's reaction redrawn; 11: the market summary's shimmer; 20: search; 21: the new home's "show all"; 25: "show all news"; 27: the
// Spark icon). They wait for the new home's other parts (ads and banners, portfolio summary, top
// wallets, discover, trending addresses, the promo button of kind 6) that the written NewHomeFragment
// does not hold yet; 24 (Spark, as 27) for the view that fires it, and 7, 8, 9, 22 for the user state the page's
// portfolio summary shows. They go back into NewHomeEventHandler's when (type) as those join.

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
import app.toast.ToastUtils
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
            0 -> {
                AnalyticsTracker.dispatchEvent("trending_addresses_see_more_clicked")
                fragment.openTrendingAddresses()
            }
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
            5 -> {
                val ad = value as ListAd?
                val banner = fragment.binding.banner
                val bannerViewBinding = banner.adBinding
                // The ad is shown only if it passes the premium check and the installed-app check;
                // otherwise the else branch hides every banner container.
                if (ad != null && ad.isVisibleFor(AppPreferences.isPremium(), ad.packageNames.any { packageName ->
                    val packageManager: PackageManager = banner.getContext().getPackageManager()
                    packageManager.isPackageInstalled(packageName)
                })) {
                    // The banner type "bi" selects the large image layout; any other value uses
                    // the compact layout.
                    val isImageAd = ad.bannerType == "bi"
                    with(bannerViewBinding) {
                        // A web view URL takes priority over both native layouts, so both native
                        // containers hide whenever it is set.
                        containerAdsNewHome.isVisible = ad.adWebViewUrl == null && !isImageAd
                        containerAdsNewHomeBigImage.isVisible = ad.adWebViewUrl == null && isImageAd

                        val isSponsored = ad.isAd
                        val buttonTextColor: String? = ad.buttonTextColor
                        val buttonBackgroundColor: String? = ad.buttonBackgroundColor
                        val buttonText: String? = ad.buttonText

                        val webAd = ad.adWebViewUrl
                        if (webAd != null) {
                            webView.setupWebView(webUrl = webAd)
                            webView.setOnValidationListener(UiActionHandler(20, banner, ad))
                            tvWebViewBannerSponsored.isVisible = isSponsored
                            ivWebViewBannerSponsored.isVisible = isSponsored
                            ivWebViewBannerSponsored.onClick(BannerCallback(banner, 11))
                        } else {
                            if (isImageAd) {
                                banner.showView()
                                containerAdsNewHomeBigImage.showView()
                                ad.gradientColors?.let { gradientColors ->
                                    val colors = gradientColors.map {
                                        // Colors arrive without the leading "#"; Color.parseColor
                                        // throws IllegalArgumentException on a malformed value.
                                        Color.parseColor("#$it")
                                    }
                                    val drawable = GradientDrawable(
                                        ad.direction,
                                        colors.toIntArray()
                                    )
                                    // 12dp corner radius, converted to pixels for the device
                                    // density.
                                    drawable.cornerRadius = dpToPx(12f, banner.context)
                                    containerAdsNewHomeBigImage.background = drawable
                                }
                                ad.fullImage?.let {
                                    ImageLoader.loadImage(it, imageView = ivNewHomeBannerBigImage)
                                }

                                tvNewHomeBannerTitle.apply {
                                    ad.title?.let { text = it }
                                    ad.titleColor?.let {
                                        setTextColor(Color.parseColor("#$it"))
                                    }
                                }
                                btnNewHomeBannerAction.apply {
                                    buttonText?.let { text = it }
                                    buttonTextColor?.let {
                                        setTextColor(Color.parseColor("#$it"))
                                    }
                                    buttonBackgroundColor?.let {
                                        this.setCompoundDrawablesTint(Color.parseColor("#$it"))
                                    }
                                }
                                containerAdsNewHomeBigImage.setOnClickListener(
                                    HomeBannerClickListener(ad, banner, 0)
                                )
                                btnNewHomeBannerAction.setOnClickListener(
                                    NewHomeBannerClickListener(banner, 0)
                                )

                            } else {
                                banner.showView()
                                val platformType = ad.adPlatformType
                                // Visibility is reported only for ads from platforms other than
                                // FenmeTix.
                                if (platformType != AdPlatform.FenmeTix) {
                                    containerAdsNewHome.setOnVisibleListener(
                                        VisibilityCallback(27, banner, ad)
                                    )
                                }

                                containerAdsNewHome.showView()

                                tvAdsNewHomeTitle.text = ad.title
                                tvAdsNewHomeSubTitle.text = ad.subtitle

                                // Coinzilla ads get an extra step once the subtitle has been laid
                                // out.
                                if (platformType === AdPlatform.Coinzilla) {
                                    tvAdsNewHomeSubTitle.onGlobalLayout(
                                        ActionDispatcher(14, bannerViewBinding, ad)
                                    )
                                }
                                containerAdsNewHome.setOnClickListener(
                                    HomeBannerClickListener(ad, banner, 1)
                                )
                                ad.titleColor?.let {
                                    tvAdsNewHomeTitle.setTextColor(Color.parseColor("#$it"))
                                }
                                ad.subTitleColor?.let {
                                    tvAdsNewHomeSubTitle.setTextColor(Color.parseColor("#$it"))
                                }
                                // The action button and its colors are applied only when the ad
                                // provides button text.
                                actionAd.isVisible = buttonText != null
                                buttonText?.let {
                                    actionAd.text = buttonText
                                    ad.backgroundColor?.let { backgroundColor ->
                                        EarnWithdrawViewModel.setBackgroundTintList(
                                            containerAdsNewHome,
                                            ColorStateList.valueOf(Color.parseColor("#$backgroundColor"))
                                        )
                                    }

                                    buttonTextColor?.let { buttonTextColor ->
                                        actionAd.setTextColor(Color.parseColor("#$buttonTextColor"))
                                    }

                                    buttonBackgroundColor?.let { buttonBackgroundColor ->
                                        actionAd.setCompoundDrawablesTint(Color.parseColor("#$buttonBackgroundColor"))
                                    }

                                    actionAd.setOnClickListener(
                                        ClickRouter(
                                            bannerViewBinding,
                                            24
                                        )
                                    )
                                }

                                val icon: String? = ad.icon
                                (imageAdIcon as View).isVisible = icon != null
                                (labelSponsored as View).isVisible = isSponsored
                                (imageSponsored as View).isVisible = isSponsored
                                icon?.let {
                                    ImageLoader.loadIcon(it, imageView = imageAdIcon)
                                }
                                this.imageSponsored.setOnClickListener(
                                    NewHomeBannerClickListener(
                                        banner,
                                        1
                                    )
                                )
                            }
                        }
                    }
                } else {
                    with(bannerViewBinding) {
                        containerAdsNewHome.hideView()
                        containerAdsNewHomeBigImage.hideView()
                        containerAdsNewHomeWebview.hideView()
                        banner.hideView()
                    }
                }
            }
            6 -> {
                val ad = value as TopBarPromoButton?
                if (ad != null) {
                    ImageLoader.loadIcon(ad.imageUrl, imageView = fragment.binding.ivNewHomeLoyaltyIcon)
                    fragment.binding.ivNewHomeLoyaltyIcon.onClick(
                        DispatchingLambda(10, ad, fragment)
                    )
                } else {
                    // With no promo button, any pending image load is cancelled before the
                    // fallback image is set, so a late load cannot overwrite it.
                    val loyaltyIcon = fragment.binding.ivNewHomeLoyaltyIcon
                    Glide.with(loyaltyIcon.context).clear(loyaltyIcon)
                    fragment.binding.ivNewHomeLoyaltyIcon.setImageResource(2131231805)
                    // The fallback icon uses branch 27, which opens loyalty quests or login like
                    // branch 24.
                    fragment.binding.ivNewHomeLoyaltyIcon.onClick(
                        NewHomeEventHandler(fragment, 27)
                    )
                }
            }
            7 -> {
                fragment.refreshUserState()
            }
            8 -> {
                fragment.refreshUserState()
            }

            9 -> {
                fragment.onUserChanged()
            }
            10 -> {
                val message = value as String?
                ToastUtils.show(fragment.binding.root.getContext(), message)
            }
            14 -> {
                // Tabs built from additional data are removed first so a repeated update replaces
                // them instead of adding duplicates; other tabs stay in place.
                val categories = value as List<AdditionalDataModel>?
                fragment.homeAdapter?.fragments?.let { tabs ->
                    tabs.filter {
                        it is NewHomeAdditionalCoinListFragment ||
                                it is NewHomeTopWalletsFragment ||
                                it is NewHomeCategoriesFragment ||
                                it is NewHomeNFTCollectionFragment
                    }.forEach {
                        // Removing from tabs inside forEach is allowed because filter already
                        // produced a separate list to iterate.
                        tabs.remove(it)
                    }
                }
                // A null list leaves only the fixed tabs; the adapter is still notified below.
                categories?.forEachIndexed { index, category ->
                    when (category.type) {
                        AdditionalDataType.NFT_COLLECTION -> {
                            fragment.homeAdapter?.let { adapter ->
                                val collections = category.data as MutableList<NFTCollectionModel>
                                val tab = NewHomeNFTCollectionFragment().apply {
                                    arguments = Bundle().apply {
                                        putParcelableArrayList(
                                            "extra_key_nft_collections",
                                            ArrayList<NFTCollectionModel>(collections)
                                        )
                                    }
                                }
                                adapter.fragments.add(tab)
                            }
                        }
                        AdditionalDataType.CATEGORY -> {
                            fragment.homeAdapter?.let { adapter ->
                                val categoryModels = category.data as List<CategoryModel>
                                val tab = NewHomeCategoriesFragment().apply {
                                    arguments = Bundle().apply {
                                        putParcelableArrayList(
                                            "extra_key_categories",
                                            ArrayList<CategoryModel>(categoryModels)
                                        )
                                    }
                                }
                                adapter.fragments.add(tab)
                            }
                        }
                        AdditionalDataType.TOP_WALLET -> {
                            fragment.homeAdapter?.let { adapter ->
                                val wallets = category.data as List<TopWalletModel>
                                val tab = NewHomeTopWalletsFragment().apply {
                                    arguments = Bundle().apply {
                                        putParcelableArrayList(
                                            "extra_key_top_wallets",
                                            ArrayList<TopWalletModel>(wallets)
                                        )
                                    }
                                }
                                adapter.fragments.add(tab)
                            }
                        }
                        else -> {
                            fragment.homeAdapter?.let { adapter ->
                                val coins = category.data as List<Coin>
                                val tab = NewHomeAdditionalCoinListFragment().apply {
                                    arguments = Bundle().apply {
                                        putParcelableArrayList(
                                            "extra_key_dynamic_coins",
                                            ArrayList<Coin>(coins)
                                        )
                                    }
                                }
                                // Only coin-list tabs are recorded by their index in the
                                // additional data list, so other data types leave gaps in
                                // fragmentsByIndex.
                                fragment.fragmentsByIndex.put(index, tab)
                                adapter.fragments.add(tab)
                            }
                        }
                    }

                }

                // The adapter is refreshed after all tabs are added so the pager sees the whole
                // new set at once.
                fragment.homeAdapter?.notifyDataSetChanged()
                fragment.onTabsUpdated()
            }
            15 -> {
                fragment.binding.discoverContainer.hideView()
            }
            16 -> {
                val discoverItems = fragment.viewModel.discoverItems.value
                // Discover opens only when items were already loaded; otherwise the click does
                // nothing.
                if (!discoverItems.isNullOrEmpty()) {
                    AnalyticsTracker.dispatchEvent("discover_page_opened", false, true, false,
                        AnalyticsParam("source", "home"))
                    val requireActivity = fragment.requireActivity()
                    (requireActivity as HomeActivity).openFragment(DiscoverGroupsFragment(), 2130772002, 2130772003)
                }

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
            18 -> {
                fragment.binding.trendingWalletsContainer.hideView()
            }
            19 -> {
                val selectedPosition = value as Int
                // selectedPosition must be a valid index into the adapter's fragments, otherwise
                // get throws IndexOutOfBoundsException.
                val selectedFragment = fragment.homeAdapter?.fragments?.get(selectedPosition)
                if (selectedFragment is NewHomeNFTCollectionFragment) {
                    AnalyticsTracker.dispatchEvent("nft_tab_clicked",
                        true, true,
                        false,
                        AnalyticsParam("source", "home"))
                }
                // The label depends on the tab at the selected index; get throws if the index is
                // past the end of the fragments list.
                val buttonTextResId =
                    if (fragment.homeAdapter?.fragments?.get(selectedPosition) is NewHomeTopWalletsFragment) {
                        2132018005
                    } else {
                        2132018009
                    }
                fragment.binding.secondButton.text = fragment.getString(buttonTextResId)
            }

// after 21:
            22 -> {
                fragment.refreshUserState()
                val viewModel = fragment.viewModel
                // The summary reload runs in the view model scope, so it continues across view
                // changes while the view model lives.
                viewModel.viewModelScope.launch {
                    viewModel.loadPortfolioSummary(true)
                }

                fragment.binding.portfolioSummary.root.isVisible = true

            }
            23 -> {
                val trendingList = value as List<Nothing>?
                fragment.binding.tickerFirst.root.hideView()

                val trendingWalletAdapter = fragment.trendingWalletAdapter.value
                trendingWalletAdapter.items.clear()
                // Throws NullPointerException on a null list; the old items are already cleared by
                // then.
                trendingWalletAdapter.items.addAll(trendingList!!)
                trendingWalletAdapter.notifyDataSetChanged()
                fragment.binding.rvHomeTrendingWallets.showView()
            }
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
            26 -> {
                val walletList = value as List<Nothing>?
                fragment.binding.tickerSecond.root.hideView()
                fragment.binding.rvHomeNotablePortfolios.showView()
                val walletSummaryAdapter = fragment.walletSummaryAdapter.value
                walletSummaryAdapter.items.clear()
                // Throws NullPointerException on a null list after the adapter was cleared.
                walletSummaryAdapter.items.addAll(walletList!!)
                walletSummaryAdapter.notifyDataSetChanged()
            }
            28 -> {
                val address = value as String
                val requireContext = fragment.requireContext()
                fragment.startActivity(AppIntentFactory(requireContext)
                    .createWalletExplorerIntent(address, "main_trending")
                )
            }
            else -> {
                // Every type not listed above lands here and expects a DiscoverItemModel, so any
                // other value throws ClassCastException.
                val item = value as DiscoverItemModel
                AnalyticsTracker.trackDiscoverDetailsOpened("home", "all_assets")
                val id = item.id
                val detailsFragment = DiscoverDetailsFragment().apply {
                    // The portfolio id is sent as null, so the details screen opens without a
                    // portfolio.
                    arguments = AppPreferences.bundleOf(
                        "extra_key_discover_item_model" to item,
                        "extra_key_discover_id" to id,
                        "extra_key_portfolio_id" to null,
                        "source" to "home"

                    )
                }
                detailsFragment.showDialogFragment(this.fragment.childFragmentManager)
            }
