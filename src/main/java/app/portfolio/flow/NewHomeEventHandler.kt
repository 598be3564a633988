/*
 * Turns each update or click that the new home screen delivers into changes on a NewHomeFragment's
 * views, adapters or navigation. One class serves many events: the integer passed at construction
 * picks one branch of a single when, and the untyped argument is cast to whatever that branch
 * expects. Because the class is a (Any?) -> Unit, an instance can be handed anywhere a
 * one-argument lambda is accepted, such as an observer or a click callback. Every branch reads and
 * writes state held by the fragment (binding, lazily created adapters, homeAdapter, viewModel), so
 * it must run on the main thread while the fragment's view exists.
 */
package app.portfolio.flow

import app.util.CommonUtils.isSimpleClassNameOf
import android.view.View
import ads.actions.HomeBannerClickListener
import ads.actions.NewHomeBannerClickListener
import app.account.ClickRouter
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import androidx.core.view.ViewCompat
import app.ads2.AdPlatform
import app.callbacks2.ActionDispatcher
import extensions.onGlobalLayout
import app.ads2.ListAd
import app.callback.UiActionHandler
import app.ads2.TopBarPromoButtonModel as TopBarPromoButton
import app.analytics.EventProperty
import app.callbacks3.DispatchingLambda
import app.analytics.isPackageInstalled
import app.analytics.onClick
import app.analytics.setCompoundDrawablesTint
import app.analytics.showView
import app.analytics.showDialogFragment
import app.image.ImageLoader
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus
import utils.DisplayUtils
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.analytics.AnalyticsTracker
import app.analytics.AnalyticsParam
import com.fenmetix.crypto.home.new_home.tabs.fragment.NewHomeTopWalletsFragment
import app.analytics.AppPreferences
import app.analytics.hideView
import app.home.model.AdditionalDataType
import app.session.UserSession
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.discover.fragment.DiscoverGroupsFragment
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.home.new_home.models.model.AdditionalDataModel
import android.os.Bundle
import com.fenmetix.crypto.category.model.CategoryModel
import com.fenmetix.crypto.home.new_home.coins.NewHomeAdditionalCoinListFragment
import com.fenmetix.crypto.home.new_home.models.model.TopWalletModel
import com.fenmetix.crypto.home.new_home.tabs.fragment.NewHomeCategoriesFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.AdditionalCoinList
import com.fenmetix.crypto.nft.collection_list.NewHomeNFTCollectionFragment
import com.fenmetix.crypto.nft.model.NFTCollectionModel
import com.fenmetix.crypto.home.main.HomeFragment
import com.fenmetix.crypto.home.news.NewsFragment
import adapters2.NewsAdapter
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import login.createLoginIntent
import loyalty.LoyaltyTab
import app.ads2.TopAd
import app.ads2.CoinScreen as AdPosition
import app.home.bindAd

/**
 * Holds only the target fragment and the event kind, so handlers are cheap to create; one branch
 * itself builds a kind-27 handler on the spot inside a click listener.
 */
class NewHomeEventHandler(
    private val fragment: NewHomeFragment,
    private val type: Int
) : (Any?) -> Unit {

    /**
     * The meaning of value depends on type; a value of the wrong runtime type fails at the cast
     * with ClassCastException, so each caller must pair a kind with the matching payload.
     */
    override fun invoke(value: Any?) {
        // Any kind not matched below falls to the final else, which treats the value as a discover
        // item to open.
        when (type) {
            1 -> {
                // Null and empty are treated differently: null leaves the adapter untouched, while
                // an empty list hides the container but still clears the adapter.
                val newsList = value as List<Nothing>?
                val newsContainer = fragment.binding.firstContainer
                newsContainer.isVisible = !newsList.isNullOrEmpty()
                if (newsList != null) {
                    val topNewsRecycler = fragment.binding.sixthList
                    topNewsRecycler.isVisible = true
                    // newsAdapter is a Lazy, so .value creates the adapter on first use; the whole
                    // list is replaced and redrawn, not diffed.
                    fragment.newsAdapter.value.apply {
                        this.items.clear()
                        this.items.addAll(newsList)
                        notifyDataSetChanged()
                    }
                }
            }
            2 -> {
                // Expects (adapter position, payload); passing the payload lets the adapter rebind
                // only part of that row instead of the whole item.
                val pair = value as Pair<Int, Any?>
                fragment.newsAdapter.value.notifyItemChanged(pair.first, pair.second)
            }
            5 -> {
                // A null ad or one that isVisibleFor rejects falls through to the else branch,
                // which hides every banner container.
                val ad = value as ListAd?
                val banner = fragment.binding.banner
                val bannerViewBinding = banner.binding
                // The second argument is true when any package in excludedPackages is installed on
                // this device; with an empty list any returns false.
                if (ad != null && ad.isVisibleFor(AppPreferences.isProUser(), ad.excludedPackages.any { packageName ->
                    val packageManager: PackageManager = banner.getContext().getPackageManager()
                    packageManager.isPackageInstalled(packageName)
                })) {
                    // A bannerType equal to "bi" selects the containerAdsNewHomeBigImage layout;
                    // every other type uses containerAdsNewHome.
                    val isImageAd = ad.bannerType == "bi"
                    with(bannerViewBinding) {
                        // Both native containers stay hidden when a web URL is present, so at most
                        // one of the two is visible for a given ad.
                        containerAdsNewHome.isVisible = ad.adWebViewUrl == null && !isImageAd
                        containerAdsNewHomeBigImage.isVisible = ad.adWebViewUrl == null && isImageAd

                        val isSponsored = ad.isAd
                        val buttonTextColor: String? = ad.buttonTextColor
                        val buttonBackgroundColor: String? = ad.buttonBackgroundColor
                        val buttonText: String? = ad.buttonText

                        // Three layouts are mutually exclusive, chosen in this order: web URL
                        // first, then the image layout, then the text layout.
                        val webAd = ad.adWebViewUrl
                        if (webAd != null) {
                            webView.setupWebView(webUrl = webAd)
                            // UiActionHandler kind 20 receives the banner and the ad when the web
                            // view reports validation.
                            webView.setOnValidationListener(UiActionHandler(20, banner, ad))
                            tvWebViewBannerSponsored.isVisible = isSponsored
                            ivWebViewBannerSponsored.isVisible = isSponsored
                            ivWebViewBannerSponsored.onClick { banner.showMoreDialog() }
                        } else {
                            if (isImageAd) {
                                banner.showView()
                                containerAdsNewHomeBigImage.showView()
                                // Colours are stored without the leading #; Color.parseColor
                                // throws IllegalArgumentException if the prefixed string is not a
                                // valid colour.
                                ad.gradientColors?.let { gradientColors ->
                                    val colors = gradientColors.map {
                                        // Each entry becomes one colour stop, so a list of two hex
                                        // strings yields a two-stop gradient in ad.direction.
                                        Color.parseColor("#$it")
                                    }
                                    val drawable = GradientDrawable(
                                        ad.direction,
                                        colors.toIntArray()
                                    )
                                    // 12 dp is converted to pixels for the current density, e.g.
                                    // 36 px at a density of 3.0.
                                    drawable.cornerRadius = DisplayUtils.dpToPx(banner.context, 12f)
                                    containerAdsNewHomeBigImage.background = drawable
                                }
                                // Title, colours and image are set only when present, so a field
                                // the ad lacks keeps whatever value the view already had.
                                ad.fullImage?.let {
                                    ImageLoader.loadImage(it, ivNewHomeBannerBigImage)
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
                                // The whole container and the action button get different
                                // listeners; the trailing 0 here matches the 1 used by the text
                                // layout below.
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
                                    containerAdsNewHome.setOnVisibleListener {
                                        AnalyticsTracker.trackAdImpression("hp_ad", ad.link)
                                    }
                                }

                                // The visibility listener is registered before the container is
                                // shown, so its first appearance can already be reported.
                                containerAdsNewHome.showView()

                                tvAdsNewHomeTitle.text = ad.title
                                tvAdsNewHomeSubTitle.text = ad.subtitle

                                // Same listener class as the image layout, with 1 in place of 0.
                                containerAdsNewHome.setOnClickListener(
                                    HomeBannerClickListener(ad, banner, 1)
                                )
                                ad.titleColor?.let {
                                    tvAdsNewHomeTitle.setTextColor(Color.parseColor("#$it"))
                                }
                                ad.subTitleColor?.let {
                                    tvAdsNewHomeSubTitle.setTextColor(Color.parseColor("#$it"))
                                }
                                // The button is shown only when there is button text, and the
                                // container's background tint is applied only inside that case.
                                actionAd.isVisible = buttonText != null
                                buttonText?.let {
                                    actionAd.text = buttonText
                                    // Tints the container rather than replacing its background
                                    // drawable, so the existing shape and corners are kept.
                                    ad.backgroundColor?.let { backgroundColor ->
                                        ViewCompat.setBackgroundTintList(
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

                                    // ClickRouter kind 24 gets the whole banner binding rather
                                    // than the ad.
                                    actionAd.setOnClickListener(
                                        ClickRouter(
                                            bannerViewBinding,
                                            24
                                        )
                                    )
                                }

                                // Icon and sponsored markers are shown or hidden each time, so a
                                // reused banner does not keep markers from a previous ad.
                                val icon: String? = ad.icon
                                (imageAdIcon as View).isVisible = icon != null
                                (labelSponsored as View).isVisible = isSponsored
                                (imageSponsored as View).isVisible = isSponsored
                                icon?.let {
                                    ImageLoader.loadImage(it, imageAdIcon)
                                }
                                // Tapping the sponsored marker uses the banner click listener with
                                // 1, the same value the text container uses.
                                this.imageSponsored.setOnClickListener(
                                    NewHomeBannerClickListener(
                                        banner,
                                        1
                                    )
                                )
                                // For this one platform type, ActionDispatcher kind 14 runs with
                                // the binding and the ad once the subtitle's layout pass
                                // completes, i.e. after the text has been measured.
                                if (platformType === AdPlatform.Coinzilla) {
                                    tvAdsNewHomeSubTitle.onGlobalLayout {
                                        ActionDispatcher(14, bannerViewBinding, ad).invoke()
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Hides the web view container as well, which the visible branches above never
                    // toggle.
                    with(bannerViewBinding) {
                        containerAdsNewHome.hideView()
                        containerAdsNewHomeBigImage.hideView()
                        containerAdsNewHomeWebview.hideView()
                        banner.hideView()
                    }
                }
            }
            6 -> {
                // A null promo means no promo button, and the title icon falls back to the loyalty
                // icon.
                val ad = value as TopBarPromoButton?
                if (ad != null) {
                    ImageLoader.loadImage(ad.imageUrl, fragment.binding.titleIcon)
                    // The promo button logs its event and posts its link for HomeActivity to route
                    // (DispatchingLambda kind 10)
                    fragment.binding.titleIcon.onClick { DispatchingLambda(10, ad, fragment).invoke(null) }
                } else {
                    val loyaltyIcon = fragment.binding.titleIcon
                    // Cancels any pending Glide load into this view first, so a promo image that
                    // arrives late cannot overwrite the fallback drawable.
                    Glide.with(loyaltyIcon.context).clear(loyaltyIcon)
                    fragment.binding.titleIcon.setImageResource(R.drawable.shape_loyalty_spark)
                    // Delegates to the kind-27 branch, so both paths to the loyalty screen share
                    // one implementation.
                    fragment.binding.titleIcon.onClick {
                        NewHomeEventHandler(fragment, 27).invoke(null)
                    }
                }
            }
            7 -> {
                // Kinds 7 and 8 trigger the same refresh.
                fragment.refreshUserState()
            }
            8 -> {
                fragment.refreshUserState()
            }

            9 -> {
                fragment.onUserChanged()
            }
            22 -> {
                // Refreshes the user state, then reloads the summary in viewModelScope, which
                // cancels the load if the view model is cleared.
                fragment.refreshUserState()
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch {
                    viewModel.loadPortfolioSummary(true)
                }

                // Shown right away, without waiting for the launched load to finish.
                fragment.binding.portfolioSummary.root.isVisible = true

            }
            26 -> {
                // Expects a non-null list; the ticker placeholder is hidden and the wallet list is
                // shown before its items are replaced.
                val walletList = value as List<Nothing>?
                fragment.binding.tickerSecond.root.hideView()
                fragment.binding.thirdList.showView()
                val walletSummaryAdapter = fragment.walletSummaryAdapter.value
                walletSummaryAdapter.items.clear()
                walletSummaryAdapter.items.addAll(walletList!!)
                walletSummaryAdapter.notifyDataSetChanged()
            }
            11 -> {
                // Expects a non-null Boolean; the shimmer mirrors the loading flag.
                val isLoading = value as Boolean
                val shimmer = fragment.binding.firstShimmer
                shimmer.isVisible = isLoading
                if (!isLoading) {
                    // The pull-to-refresh spinner is stopped only when loading ends, never started
                    // here.
                    fragment.binding.refreshLayout.setRefreshing(false)
                }
            }
            12 -> {
                val isLoading = value as Boolean
                val shimmer = fragment.binding.secondShimmer
                shimmer.isVisible = isLoading
                if (!isLoading) {
                    fragment.binding.refreshLayout.setRefreshing(false)
                    // The button below this section is revealed only after its first load
                    // finishes.
                    fragment.binding.thirdButton.isVisible = true
                }
            }
            13 -> {
                fragment.binding.firstContainer.hideView()
            }
            19 -> {
                // Expects the selected tab index, looked up in homeAdapter's fragment list; with
                // no adapter both checks see null.
                val selectedPosition = value as Int
                val selectedFragment = fragment.homeAdapter?.fragments?.get(selectedPosition)
                // Matches by simple class name, so the event is sent only for the NFT collection
                // tab.
                if (selectedFragment?.isSimpleClassNameOf("NewHomeNFTCollectionFragment") == true) {
                    AnalyticsTracker.dispatchEvent("nft_tab_clicked",
                        true, true,
                        false,
                        AnalyticsParam("source", "home"))
                }
                // The wallets tab gets a search-for-other-wallets label; every other tab gets the
                // generic see-all label.
                val buttonTextResId =
                    if (fragment.homeAdapter?.fragments?.get(selectedPosition) is NewHomeTopWalletsFragment) {
                        R.string.action_search_other_wallets
                    } else {
                        R.string.action_see_all
                    }
                fragment.binding.secondButton.text = fragment.getString(buttonTextResId)
            }
            15 -> {
                fragment.binding.secondContainer.hideView()
            }
            16 -> {
                // Opening discover is skipped when the view model has no wallet utility items yet.
                val discoverItems = fragment.viewModel.walletUtilityItems.value
                if (!discoverItems.isNullOrEmpty()) {
                    AnalyticsTracker.dispatchEvent("discover_page_opened", false, true, false,
                        EventProperty("source", "home"))
                    val requireActivity = fragment.requireActivity()
                    (requireActivity as HomeActivity).openFragment(DiscoverGroupsFragment(), R.anim.slide_in_from_right, R.anim.slide_out_to_left_slow)
                }

            }
            20 -> {
                // Expects the clicked view; its width is passed on to openSearch.
                val view = value as View
                AnalyticsTracker.dispatchEvent("home_search_clicked")
                fragment.openSearch(view.width)
            }
            0 -> {
                AnalyticsTracker.dispatchEvent("trending_addresses_see_more_clicked")
                fragment.openTrendingAddresses()
            }
            10 -> {
                // The message may be null and is passed to the error toast unchanged.
                val message = value as String?
                app.toast.ToastUtils.showError(fragment.binding.root.getContext(), message)
            }
            18 -> {
                fragment.binding.topSection.hideView()
            }
            14 -> {
                // Rebuilds the dynamic tabs from a list of additional data models; null removes
                // them and adds none.
                val categories = value as List<AdditionalDataModel<*>>?
                fragment.homeAdapter?.fragments?.let { tabs ->
                    tabs.filter {
                        it is NewHomeAdditionalCoinListFragment ||
                                it is NewHomeTopWalletsFragment ||
                                it is NewHomeCategoriesFragment ||
                                it is NewHomeNFTCollectionFragment
                    }.forEach {
                        tabs.remove(it)
                    }
                }
                // New tabs are appended in the order of categories, after the tabs kept above.
                categories?.forEachIndexed { index, category ->
                    when (category.type) {
                        AdditionalDataType.NFT_COLLECTION -> {
                            fragment.homeAdapter?.let { adapter ->
                                val collections = category.data as MutableList<NFTCollectionModel>
                                val tab = NewHomeNFTCollectionFragment().apply {
                                    arguments = Bundle().apply {
                                        // putParcelableArrayList needs an ArrayList, so the cast
                                        // data is copied into one.
                                        putParcelableArrayList(
                                            "extra_key_nft_collections",
                                            ArrayList<NFTCollectionModel>(collections)
                                        )
                                    }
                                }
                                // Each tab is added to the adapter's list; the adapter is told of
                                // the change once, after the loop.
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
                            // Any type other than the three above is shown as a coin list,
                            // including both coin-list types that the see-all branch
                            // distinguishes.
                            fragment.homeAdapter?.let { adapter ->
                                val coins = category.data as List<Coin>
                                // Under the key and in the form NewHomeAdditionalCoinListFragment reads
                                val tab = NewHomeAdditionalCoinListFragment().apply {
                                    arguments = Bundle().apply {
                                        putParcelable(
                                            "EXTRA_KEY_DYNAMIC_COINS",
                                            AdditionalCoinList(category.title, category.type?.name.orEmpty(), coins)
                                        )
                                    }
                                }
                                // fragmentsByIndex is keyed by the index in categories, not by the
                                // tab's position in the adapter.
                                fragment.fragmentsByIndex.put(index, tab)
                                adapter.fragments.add(tab)
                            }
                        }
                    }

                }

                // The adapter is refreshed before onTabsUpdated, so the fragment sees the new tab
                // list when it reacts.
                fragment.homeAdapter?.notifyDataSetChanged()
                fragment.onTabsUpdated()
            }
            3 -> {
                // Reports a full scroll to the tracer only when the reported page is the one
                // already selected; null is ignored.
                val position = value as Int?
                val selectedPosition = fragment.binding.viewPager.currentItem
                if (position != null && selectedPosition == position) {
                    fragment.sentryTracer?.onPageScrolled(position, 1f, 0)
                }
            }
            4 -> {
                // A null ad is passed on to bindAd as is.
                val topAd = value as TopAd?
                fragment.binding.topAd.bindAd(topAd, AdPosition.Home)
            }
            17 -> {
                // Nothing happens when there is no summary or it has no link.
                fragment.viewModel.discoverSummary.value?.let { discoverSummary ->
                    discoverSummary.link?.let { link ->
                        val requireContext = fragment.requireContext()
                        // The deep link is posted on the default EventBus instead of being
                        // started, so only a subscriber for Intent events acts on it.
                        val intent = Intent(requireContext, HomeActivity::class.java)
                        intent.data = Uri.parse(link)
                        intent.putExtra("navigate", false)
                        intent.putExtra("EXTRA_KEY_EVENT_SOURCE", "deep_link")
                        EventBus.getDefault().post(intent)
                    }
                }
            }
            21 -> {
                // Expects the clicked view; its width is used only when the wallets tab is
                // selected.
                val view = value as View
                val initialSelectedPosition = fragment.binding.viewPager.currentItem
                // Page of the old home screen to open; -1 means the click was handled here
                val pageForSelectedTab: Int = when {
                    // Each branch compares the index of a tab class with the current page;
                    // indexOfFirst gives -1 when the class is absent and a null adapter gives
                    // null, and neither can equal currentItem.
                    fragment.homeAdapter?.let { adapter ->
                        adapter.fragments.indexOfFirst {
                            it.isSimpleClassNameOf(
                                "NewHomeFavoritesFragment")
                        }
                    } == initialSelectedPosition -> {
                        // A tab mapped to 1 is opened on page 1 of the old home screen; the
                        // numbers below pick the other pages.
                        1
                    }
                    fragment.homeAdapter?.let { adapter ->
                        adapter.fragments.indexOfFirst {
                            it.isSimpleClassNameOf(
                                "NewHomeCategoriesFragment")
                        }
                    } == initialSelectedPosition -> {
                        2
                    }
                    fragment.homeAdapter?.let { adapter ->
                        adapter.fragments.indexOfFirst {
                            it.isSimpleClassNameOf(
                                "NewHomeNFTCollectionFragment")
                        }
                    } == initialSelectedPosition -> {
                        5
                    }
                    fragment.homeAdapter?.let { adapter ->
                        adapter.fragments.indexOfFirst {
                            it.isSimpleClassNameOf(
                                "NewHomeTopWalletsFragment")
                        }
                    } == initialSelectedPosition -> {
                        fragment.openSearch(view.width)
                        AnalyticsTracker.dispatchEvent("search_other_wallets_clicked")
                        -1
                    }
                    // Example: current page 3 gives dataIndex 1; if additionalData[1] is
                    // DYNAMIC_COIN_LIST the page is 3, if COIN_LIST it is 4, otherwise 0.
                    initialSelectedPosition >= 2 -> {
                        // The first two tabs are fixed, the rest follow the additional data
                        val summarySize = (fragment.viewModel.additionalData.value as List<*>?)?.size ?: 0
                        val dataIndex = initialSelectedPosition - 2
                        // The size check keeps get within range when the tabs and additionalData
                        // disagree, falling back to page 0.
                        if (summarySize > dataIndex) {
                            val summary = (fragment.viewModel.additionalData.value as List<AdditionalDataModel<*>>?)
                                ?.get(dataIndex)
                            when (summary?.type) {
                                AdditionalDataType.DYNAMIC_COIN_LIST -> {
                                    3
                                }
                                AdditionalDataType.COIN_LIST -> {
                                    4
                                }
                                else -> 0
                            }
                        } else {
                            0
                        }
                    }
                    else -> 0
                }

                // -1 means the wallets branch already opened search, so no switch to the old home
                // screen happens.
                if (pageForSelectedTab != -1) {
                    AnalyticsTracker.dispatchEvent("show_all_coin_clicked")
                    // The chosen page travels as extras on the activity's own intent, set before
                    // HomeFragment is opened.
                    fragment.requireActivity().intent.putExtra("KEY_IS_FROM_NEW_HOME", true)
                    fragment.requireActivity().intent.putExtra("KEY_CURRENT_PAGE", pageForSelectedTab)
                    (fragment.baseActivity as? HomeActivity)?.openFragment(HomeFragment(), -1, -1)
                    // Turns off the new-home preference as part of leaving it.
                    AppPreferences.setNewHomeEnabled(false)
                }
            }
            24 -> {
                AnalyticsTracker.dispatchEvent("home_spark_clicked")
                // Logged-in users go to the quests tab of the loyalty screen; others are sent to
                // log in.
                if (UserSession.isLoggedIn()) {
                    with(LoyaltyActivity) {
                        val requireContext = fragment.requireContext()
                        fragment.startActivity(
                            createIntent(
                                requireContext,
                                LoyaltyTab.TAB_QUESTS.tabIndex
                            )
                        )
                    }
                } else {
                    // The login entry screen (sign up or sign in), as a start from home
                    fragment.startActivity(
                        createLoginIntent(
                            fragment.baseActivity!!
                        )
                    )
                }
            }
            23 -> {
                // Expects a non-null list; the ticker placeholder is hidden and the list is shown
                // after its items are replaced.
                val trendingList = value as List<app.callback.HomeTrendingWalletModel>?
                fragment.binding.tickerFirst.root.hideView()

                val trendingWalletAdapter = fragment.trendingWalletAdapter.value
                trendingWalletAdapter.items.clear()
                trendingWalletAdapter.items.addAll(trendingList!!)
                trendingWalletAdapter.notifyDataSetChanged()
                fragment.binding.fourthList.showView()
            }
            25 -> {
                AnalyticsTracker.dispatchEvent("show_all_news_clicked")
                (fragment.activity as? HomeActivity)?.openFragment(NewsFragment(), R.anim.slide_in_from_right, R.anim.slide_out_to_left_slow)
            }
            // Same as the earlier spark branch, except that the login intent is built with isLogin
            // = true.
            27 -> {
                AnalyticsTracker.dispatchEvent("home_spark_clicked")
                if (UserSession.isLoggedIn()) {
                    with(LoyaltyActivity) {
                        val requireContext = fragment.requireContext()
                        fragment.startActivity(createIntent(requireContext,
                            LoyaltyTab.TAB_QUESTS.tabIndex))
                    }
                } else {
                    fragment.startActivity(createLoginIntent(fragment.baseActivity!!,
                        isLogin = true))
                }
            }
            28 -> {
                // Expects a non-null wallet address, opened in the wallet explorer with the source
                // "main_trending".
                val address = value as String
                val requireContext = fragment.requireContext()
                fragment.startActivity(app.intents.AppIntentFactory(requireContext)
                    .createWalletExplorerIntent(address, "main_trending")
                )
            }
            else -> {
                // Fallback for every unlisted kind: the value must be a DiscoverItemModel.
                val item = value as com.fenmetix.crypto.discover.model.DiscoverItemModel
                AnalyticsTracker.trackDiscoverDetailsOpened("home", "all_assets")
                val id = item.id
                // The arguments carry both the item and its id, with a null portfolio id.
                val detailsFragment = com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment().apply {
                    arguments = androidx.core.os.bundleOf(
                        "extra_key_discover_item_model" to item,
                        "extra_key_discover_id" to id,
                        "extra_key_portfolio_id" to null,
                        "source" to "home"

                    )
                }
                // Shown through childFragmentManager, so the dialog belongs to the home fragment's
                // lifecycle.
                detailsFragment.showDialogFragment(this.fragment.childFragmentManager)
            }
        }
    }
}
