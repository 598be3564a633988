/*
 * Dispatches screen actions by a numeric kind. invoke casts the value, target and argument to the
 * types each kind expects and runs that screen's step. The steps cover NFT price alerts, the NFT
 * collection page and its list clicks, a bottom sheet's state, portfolio search matching, the top
 * ad, share cards, coin loading, portfolio removal and currency lists. Two private helpers do the
 * longer work: parseNewsResponse for coin news JSON and matchesSearchTree for portfolio rows.
 * Kinds 12, 15 and 28 return a Boolean for the caller, every other kind returns Unit, and a kind
 * with no branch does nothing.
 */
package app.callbacks2

// The rest of FragmentCallback: every kind but 0 (the coin notes try / flip helper), 1 (openLinkFromFragment,
// CoinRisksData.learnMoreUrl), 2, 5 and 26 (the market cap form's value, the price-limit form's alert deleted, the
// exchange edit form's scanned field), 6 (the volume form's value), 7 (the NFT Items tab's asset opening its page),
// 8 (ViewUtils.setLightStatusBar), 9 (shareTextFromView), 10 (the NFT collection page's back arrow), 13 (the NFT
// collections tab's hide switch), 18 and 20 (the share cards' QR code, ivQrCode = webViewShareQrInvisible), 19
// (shareViewImage on layoutCoinHoldingsShareBackground), 23 (a scanned QR code, ScanQrFragment.onQrScanned) and the
// last (the manage-portfolios list with its search row), which stand in FragmentCallback.kt; their
// screens, dialogs and view models are not in the build yet. Move each back into that file's when as
// its classes compile, then delete this file.
// The coin page's kinds 21 (CoinShareFragment) and 24 (BaseCoinNewsFragment) have no call site: CoinShareFragment and
// BaseCoinNewsFragment do this work themselves (ShareCompat share, their own loadNews).
// Members the build lacks: 15 PortfolioSelectionViewModel.portfolios and PortfolioSelectionModel.getParentId/getSubItems, 17 FragmentDialogCydeRixBinding.layoutCydeRixContent/layoutCydeRixLoader, CydeRixBottomSheetFragment.updateContinueButton, CydeRixViewModel.selectedPortfolios, 21 layoutCoinToShare, 22 SwitchLayoutBinding.labelLoadAllCoins/progressLoadAllCoins, 27 SelectCurrencyActivity.showLoading/currencyAdapter.

import app.ui.binding.CreateMarketCapAlertBinding
import app.ui.binding.CreateNftPriceAlertBinding
import app.ui.binding.CreateVolumeAlertBinding
import app.ui.binding.CoinHoldingsShareBinding
import app.ui.binding.CoinShareBinding
import app.ui.binding.EditExchangePortfolioBinding
import app.ui.binding.FragmentDialogCydeRixBinding
import app.ui.binding.NftCollectionBinding
import app.ui.binding.SwitchLayoutBinding
import app.mapping.HtmlTagStacks
import app.session.MarkdownRenderer
import app.alerts.create.CreateOrEditAlertViewModel
import app.alerts.nft.NftPriceChangeEvent
import app.portfolio3.ManagePortfoliosViewModel
import app.portfolio4.PortfolioItem
import app.portfolio4.SearchSortOrder
import app.portfolio3.PortfolioSelectionViewModel
import app.holders.NftCollectionPagerAdapter
import app.bindings.ViewPortfolioTabBindingInflater
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.StatsItemDecoration
import app.analytics.Orientation
import app.analytics.attachTabs
import app.analytics.doAfterLayout
import app.analytics.dpToPx
import app.analytics.findActivity
import app.analytics.getDrawableCompat
import app.analytics.getScreenHeight
import app.analytics.getStatusBarHeight
import app.analytics.hide
import app.analytics.invisible
import app.analytics.isActivityOf
import app.analytics.onPageChanged
import app.analytics.openUrl
import app.analytics.setSafeOnClickListener
import app.analytics.setViewHeight
import app.analytics.shareAsImage
import app.analytics.shareLink
import app.analytics.show
import app.analytics.showSafely
import app.analytics.toPixels
import app.analytics.updateStatusBar
import app.image.ImageLoader
import app.ads2.AdConfigBase
import app.ads.tracking.AdClickTracker
import app.util.CollectionUtils
import app.walletconnect.callback.AppKitViewModel
import app.sheet.SheetState
import app.nft.model.NFTCollectionTabModel
import nft.collection.NftCollectionViewModel
import nft.collection.NftCollectionDetailsViewModel
import app.nft.list.NftCollectionHolder
import app.nft.listener.NftCollectionClickListener
import app.onboarding2.OnboardingAdapter
import portfolio.edit.EditPortfolioViewModel
import portfolio.edit.exchange.EditExchangePortfolioViewModel
import app.portfolio.prefs.PortfolioPreferences
import app.taxreport.CydeRixViewModel
import app.holdings.CoinRisksData
import app.camera.ScanImageAnalysis
import app.news.NewsActivityIntents
import app.keyboard.KeyboardUtils
import app.fragments.isTagged
import app.markdown.MarkdownParserSettings
import app.markdown.MarkdownExtension
import app.markdown.YumlExtension
import app.markdown.IncludeExtension
import app.markdown.options.MarkdownOptions
import app.markdown.config.MarkdownParserConfig
import app.markdown.parser.MarkdownConverter
import app.html.HtmlEscaper
import app.logging.ErrorLogger

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager

import com.fenmetix.crypto.R
import com.fenmetix.crypto.ads.TopAdView
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfoliosFragment
import com.fenmetix.crypto.coin_details.coin_overview.CoinNotesTryDialogFragment
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsShareFragment
import com.fenmetix.crypto.coin_details.holdings.CoinShareFragment
import com.fenmetix.crypto.coin_details.news.BaseCoinNewsFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.alerts.PriceSelectionView
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateMarketCapAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateNFTPriceAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreatePriceLimitAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateVolumeAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType
import com.fenmetix.crypto.home.old_home.coin_list.fragment.HomeCoinsListFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.nft.floor_price_chart.NFTFloorPriceChartFragment
import com.fenmetix.crypto.nft.model.NFTAssetsFilterType
import com.fenmetix.crypto.nft.model.NFTCollectionInfoModel
import com.fenmetix.crypto.nft.model.NFTCollectionModel
import com.fenmetix.crypto.nft.nft_asset_detail.NFTAssetDetailsActivity
import com.fenmetix.crypto.nft.nft_assets.NFTAssetsFragment
import com.fenmetix.crypto.nft.nft_collection_detail.NFTCollectionDetailsFragment
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabFragment
import com.fenmetix.crypto.nft.nft_owners.NFTCollectionOwnersFragment
import com.fenmetix.crypto.portfolio.edit.base.BaseEditPortfolioFragment
import com.fenmetix.crypto.portfolio.edit.exchange.EditExchangePortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFlipHelperFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.cyderix.CydeRixBottomSheetFragment
import com.fenmetix.crypto.scan_qr.ScanQrFragment
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.util.widgets.ConnectionInputField

import java.io.IOException
import java.io.StringReader
import java.math.BigDecimal
import java.util.Date
import java.util.Stack

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Shared callback whose [kind] selects which screen action runs with the
 * captured [target] and [argument].
 */
class FragmentCallback(
    val kind: Int,
    val target: Any?,
    val argument: Any?) : (Any?) -> Any? {

    /**
     * This constructor builds kind 1 with the fragment as target and the risks, which may be null,
     * as argument.
     */
    constructor(risks: CoinRisksData?, fragment: CoinOverviewFragment) : this(1, fragment, risks)

    /**
     * The answer arrives as a Pair of response body and the type it was requested for. The refresh
     * spinner stops for every answer. The body is parsed only when its type equals the type
     * captured in argument; answers for any other type change nothing else.
     */
    private fun parseNewsResponse(value: Any?): Any {
        val response = value as Pair<String, String>
        val fragment = target as BaseCoinNewsFragment
        val type = argument as String
        val finalResponse = response.first
        val responseType = response.second
        fragment.getRefreshLayout().setRefreshing(false)
        if (responseType == type) {
            try {
                // oldestNewsDate is reset to 0 before the loop. The first parsed item then seeds
                // it and later items can only lower it.
                if (fragment.oldestNewsDate != 0L) {
                    fragment.oldestNewsDate = 0L
                }
                val newsList = ArrayList<News>()
                val responseArray: JSONArray
                // JSONTokener peeks at the top-level value. An object is read for its data array,
                // and anything else is parsed as an array, so both an object wrapping data and a
                // bare array are accepted. Any other shape throws JSONException and goes to the
                // catch.
                val obj = JSONTokener(finalResponse).nextValue()
                responseArray = if (obj is JSONObject) {
                    val responseObject = JSONObject(finalResponse)
                    responseObject.getJSONArray("data")
                } else {
                    JSONArray(finalResponse)
                }
                // An empty array shows the empty state but does not stop the method. The fragment
                // is still marked loaded and, having fewer than 15 items, is marked as on its last
                // page.
                if (responseArray.length() == 0) {
                    fragment.showEmptyState()
                }
                var selectedNews: News? = null
                for (i in 0 until responseArray.length()) {
                    val news = News()
                    val jsonObject = responseArray.getJSONObject(i)
                    news.parseJson(jsonObject)
                    newsList.add(news)
                    // The oldest date is a running minimum of feedDate. Example: dates 300, 200
                    // and 250 set it to 300, then 200, and 250 leaves it at 200.
                    if (fragment.oldestNewsDate == 0L) {
                        fragment.oldestNewsDate = news.feedDate
                    } else {
                        val oldestDate = Date(fragment.oldestNewsDate)
                        if (news.feedDate < oldestDate.time) {
                            fragment.oldestNewsDate = news.feedDate
                        }
                    }
                    // Each item is compared with newsIdToOpen. If several items share that id, the
                    // last one wins.
                    if (news.id == fragment.newsIdToOpen) {
                        selectedNews = news
                    }
                }
                // A page smaller than 15 counts as the last page: the loader is hidden and
                // isLastPage is set. A response of 14 items stops paging, while one of 15 leaves
                // it open.
                if (newsList.size < 15) {
                    fragment.mNewsLoader.visibility = View.GONE
                    fragment.isLastPage = true
                }
                // Items are added before a matching item is opened, so the list already holds them
                // when the news screen starts.
                fragment.isLoaded = true
                fragment.addNews(newsList)
                if (selectedNews != null) {
                    // The news screen opens only while the fragment is attached to an activity.
                    // newsIdToOpen is cleared either way, so a later page never reopens the same
                    // id.
                    if (!fragment.isDetached && fragment.activity != null) {
                        fragment.startActivity(
                            NewsActivityIntents.createNewsIntent(
                                fragment.getParentActivity(),
                                fragment.getScreenSource(),
                                selectedNews,
                                fragment.newsSource
                            )
                        )
                    }
                }
                fragment.newsIdToOpen = null
            } catch (e: JSONException) {
                // A malformed body still marks the fragment loaded and shows the empty state.
                e.printStackTrace()
                fragment.isLoaded = true
                fragment.showEmptyState()
            }
        }
        return Unit
    }

    /**
     * The result is true when the item or its parent matches, or when any child of that parent or
     * any child of the item matches. A row therefore stays visible when anything in its branch
     * matches. The parent is found by id in the view model's portfolio list, and a missing parent
     * contributes no match.
     */
    private fun matchesSearchTree(value: Any?): Any {
        val item = value as PortfolioItem
        val managePortfoliosViewModel = target as ManagePortfoliosViewModel
        val searchText = argument as String
        val parentItem = managePortfoliosViewModel.portfolios.find {
            it.id == item.parentId
        }
        if (managePortfoliosViewModel.matchesSearch(item, searchText) ||
            parentItem?.let { managePortfoliosViewModel.matchesSearch(it, searchText) } == true) {
            return true
        }
        // Elvis binds tighter than ||, so this reads as (parent's children match ?: false) ||
        // (item's children match).
        return parentItem?.subItems?.any {
            managePortfoliosViewModel.matchesSearch(it, searchText)
        } ?: false || item.subItems.any {
            managePortfoliosViewModel.matchesSearch(it, searchText)
        }
    }

    override fun invoke(value: Any?): Any? {
        when(kind) {
            // kind 2 (the market cap form's value changed) is in FragmentCallback
            3 -> {
                val event = value as NftPriceChangeEvent
                val createNFTPriceAlertFragment = target as CreateNFTPriceAlertFragment
                val binding = argument as CreateNftPriceAlertBinding
                // An event type of 1 switches the alert to percent mode, and any other type to
                // price mode. The shown value is then reformatted from the alert. percentChange is
                // written last, after updatePriceMode and formatValue have both read the alert.
                createNFTPriceAlertFragment.updatePriceMode(
                    event.type == 1,
                    createNFTPriceAlertFragment.getViewModel().getAlert()
                )
                binding.priceSelectionView.setCurrentFormattedValue(
                    createNFTPriceAlertFragment.getViewModel().formatValue(createNFTPriceAlertFragment.getViewModel().getAlert())
                )
                createNFTPriceAlertFragment.getViewModel().getAlert().percentChange = event.type == 1
            }
            4 -> {
                val alertId = value as String
                val vm = target as CreateOrEditAlertViewModel
                val fragment = argument as CreateNFTPriceAlertFragment
                // This mirrors the price-limit form's deletion for the NFT price form. The view
                // model is told first, then RESULT_OK carries the id under
                // request_code_delete_alert_id, then the activity finishes.
                vm.onAlertDeleted()
                fragment.requireActivity().setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra("request_code_delete_alert_id", alertId)
                    }
                )
                fragment.requireActivity().finish()
            }
            // kind 5 (the price-limit form's alert deleted) is in FragmentCallback
            11 -> {
                // This fills the NFT collection page once its info arrives. It logs the open, sets
                // the name, verified badge and alert icon, loads the banner and logo, renders the
                // description, builds the stats grid and sets up the three pager tabs.
                val nftCollectionInfoModel = value as NFTCollectionInfoModel
                val nftCollectionDetailsViewModel = target as NftCollectionDetailsViewModel
                val nftCollectionDetailsFragment = argument as NFTCollectionDetailsFragment
                val nftCollectionId = nftCollectionInfoModel.getId()
                val nftCollectionName = nftCollectionInfoModel.getName()
                // The open event carries the collection name, the view model's source and the
                // collection id.
                AnalyticsTracker.logEvent(
                    "nft_collection_opened", true, true, false,
                    AnalyticsParam("collection_name", nftCollectionName),
                    AnalyticsParam("source", nftCollectionDetailsViewModel.source),
                    AnalyticsParam("collection_id", nftCollectionId)
                )
                (nftCollectionDetailsFragment.binding!! as NftCollectionBinding).tvNftCollectionName.text = nftCollectionInfoModel.getName()
                (nftCollectionDetailsFragment.binding!! as NftCollectionBinding).ivNftCollectionVerified.isVisible = nftCollectionInfoModel.getVerified()
                (nftCollectionDetailsFragment.binding!! as NftCollectionBinding).ivNftCollectionDetailsAlert.isVisible = true
                val shareBinding = nftCollectionDetailsFragment.binding!! as NftCollectionBinding
                // The share icon is shown only when a share URL exists. Its click runs kind 9 with
                // that URL as target and this fragment as argument.
                nftCollectionInfoModel.getShareUrl()?.let {
                    shareBinding.ivNftCollectionShare.show()
                    shareBinding.ivNftCollectionShare.setSafeOnClickListener(
                        FragmentCallback(
                            9,
                            it,
                            nftCollectionDetailsFragment
                        )
                    )
                }
                // The gradient header background is used only when there is no banner image and
                // dark mode is off.
                if (nftCollectionInfoModel.getBannerImg() == null && !AppPreferences.isDarkMode()) {
                    (nftCollectionDetailsFragment.binding!! as NftCollectionBinding).viewNftCollectionHeader.setBackgroundResource(R.drawable.rectangle_gradient_nft_collection)
                }
                val bannerImg = nftCollectionInfoModel.getBannerImg()
                val bannerPlaceholder = nftCollectionDetailsFragment.getDrawableCompat(R.drawable.banner_nft_placeholder)
                ImageLoader.loadImage(
                    bannerImg,
                    (nftCollectionDetailsFragment.binding!! as NftCollectionBinding).ivNftCollectionBanner,
                    placeholder = bannerPlaceholder
                )
                val logo = nftCollectionInfoModel.getLogo()
                val avatarBinding = nftCollectionDetailsFragment.binding!! as NftCollectionBinding
                avatarBinding.layoutNftCollectionAvatar.show()
                val logoPlaceholder = nftCollectionDetailsFragment.getDrawableCompat(R.drawable.ic_nft_collection)
                ImageLoader.loadImage(
                    logo,
                    avatarBinding.ivNftCollectionAvatar,
                    placeholder = logoPlaceholder
                )
                val mdString = nftCollectionInfoModel.getDescription()
                val descriptionBinding = nftCollectionDetailsFragment.binding!! as NftCollectionBinding
                // The isBlank check catches whitespace-only descriptions that isNullOrEmpty lets
                // through, so those also hide the description group.
                if (!mdString.isNullOrEmpty() && !mdString.isBlank()) {
                    descriptionBinding.groupNftCollectionDescription.show()
                    Log.d("md2s", "md: $mdString")
                    val spanned: Spanned? = try {
                        // The Markdown pipeline is built on every call. Options get settings with
                        // an empty value map, plus two yuml extensions and an include extension.
                        // The text is converted to HTML, passed through fixHtml, then turned into
                        // spans by Html.fromHtml with a tag handler given fresh tag and list
                        // stacks.
                        val options = MarkdownOptions(3)
                        val settings = MarkdownParserSettings()
                        settings.values = HashMap()
                        options.settings = settings
                        val extensions = ArrayList<MarkdownExtension>()
                        val extensionArray = arrayOf<MarkdownExtension>(
                            YumlExtension("yuml", 1),
                            YumlExtension("sequence", 0),
                            IncludeExtension("include")
                        )
                        for (extension in extensionArray) {
                            extensions.add(extension)
                        }
                        val renderer = MarkdownRenderer()
                        val config = MarkdownParserConfig(false, options, renderer, true, true, extensions)
                        var html: String? = null
                        try {
                            html = MarkdownConverter.convert(StringReader(mdString), config)
                        } catch (e: IOException) {
                            // a failed conversion leaves the html null
                        }
                        val fixedHtml = HtmlEscaper.fixHtml(html)
                        Log.d("md2s", "html: $fixedHtml")
                        val tagHandler = HtmlTagStacks()
                        tagHandler.tagStack = Stack()
                        tagHandler.listStack = Stack()
                        Html.fromHtml(fixedHtml, null, tagHandler)
                    } catch (e: IOException) {
                        ErrorLogger.logError("md2s", "error: " + e.message)
                        null
                    }
                    val builder = spanned as SpannableStringBuilder
                    var text = builder.toString()
                    // Leading and trailing newlines are counted on a String copy and then deleted
                    // from the builder, which keeps the spans on the remaining text. Example: two
                    // newlines, then Text, then one newline counts 2 leading and 1 trailing,
                    // leaving Text.
                    var leadingNewLines = 0
                    while (text.isNotEmpty() && text.startsWith("\n")) {
                        text = text.substring(1)
                        leadingNewLines++
                    }
                    var trailingNewLines = 0
                    while (text.isNotEmpty() && text.endsWith("\n")) {
                        text = text.substring(0, text.length - 1)
                        trailingNewLines++
                    }
                    // The second delete reads builder.length after the first delete has run, so
                    // the trailing count is applied to the already shortened text.
                    val trimmed = builder.delete(0, leadingNewLines)
                        .delete(builder.length - trailingNewLines, builder.length)
                    val descriptionView = descriptionBinding.tvNftCollectionDescription
                    descriptionView.text = trimmed
                    val fullDescriptionView = descriptionBinding.tvNftCollectionDescriptionFull
                    fullDescriptionView.text = spanned
                    descriptionView.movementMethod = LinkMovementMethod.getInstance()
                    // Once the full description view is laid out, ViewActionCallback kind 1 runs
                    // with the description binding and this fragment.
                    fullDescriptionView.doAfterLayout(ViewActionCallback(1, descriptionBinding, nftCollectionDetailsFragment))
                } else {
                    descriptionBinding.groupNftCollectionDescription.hide()
                }
                // A collection with no stats hides the stats list. Otherwise it gets a vertical
                // decoration, an OnboardingAdapter of kind 5 kept on the fragment, and a grid
                // layout.
                nftCollectionInfoModel.getStats().let {
                    if (it.isEmpty()) {
                        (nftCollectionDetailsFragment.binding!! as NftCollectionBinding).rvNftCollectionStats.hide()
                    } else {
                        (nftCollectionDetailsFragment.binding!! as NftCollectionBinding).rvNftCollectionStats.addItemDecoration(
                            StatsItemDecoration(
                                Orientation.VERTICAL,
                                nftCollectionDetailsFragment.dpToPx(16),
                                24
                            )
                        )
                        nftCollectionDetailsFragment.statsAdapter =
                            OnboardingAdapter(5, it, false)
                        (nftCollectionDetailsFragment.binding!! as NftCollectionBinding).rvNftCollectionStats.adapter =
                            nftCollectionDetailsFragment.statsAdapter
                        val statsContext = (nftCollectionDetailsFragment.binding!! as NftCollectionBinding).root.context
                        val statsCount = nftCollectionDetailsFragment.getViewModel().collectionInfo.value?.getStats()?.size ?: 0
                        // The span count is the view model's stats size capped at 3. Two stats
                        // give 2 columns, and seven give 3.
                        val spanCount = if (statsCount <= 3) statsCount else 3
                        (nftCollectionDetailsFragment.binding!! as NftCollectionBinding).rvNftCollectionStats.layoutManager =
                            GridLayoutManager(statsContext, spanCount)
                    }
                }
                val extras = nftCollectionDetailsFragment.requireActivity().intent.extras
                // The assets tab starts filtered to holdings only when the host activity's intent
                // has select_holdings set to true. Otherwise it starts on listed items.
                val nftAssetsFilterType = if (extras != null && extras.getBoolean("select_holdings")) {
                    NFTAssetsFilterType.Holdings
                } else {
                    NFTAssetsFilterType.Listed
                }
                // Page order fixes tab order: assets, floor price chart, then owners. The assets
                // page gets the whole info model and the filter, while the other two get only the
                // collection id.
                val pages = ArrayList<Fragment>()
                val assetsFragment = NFTAssetsFragment()
                val assetsArguments = Bundle()
                assetsArguments.putParcelable("nft_collection_info", nftCollectionInfoModel)
                assetsArguments.putParcelable("EXTRA_KEY_ASSET_TYPE", nftAssetsFilterType)
                assetsFragment.arguments = assetsArguments
                pages.add(assetsFragment)
                val floorPriceFragment = NFTFloorPriceChartFragment()
                val floorPriceArguments = Bundle()
                floorPriceArguments.putString("nft_collection_id", nftCollectionInfoModel.getId())
                floorPriceFragment.arguments = floorPriceArguments
                pages.add(floorPriceFragment)
                val ownersFragment = NFTCollectionOwnersFragment()
                val ownersArguments = Bundle()
                ownersArguments.putString("nft_collection_id", nftCollectionInfoModel.getId())
                ownersFragment.arguments = ownersArguments
                pages.add(ownersFragment)
                // The adapter is kept on the fragment and set on the pager, which also gets an
                // ActionLambda kind 4 page listener. The pager's height is the screen height minus
                // toPixels(131) minus the status bar height. Example: 2400 px less 393 px less 72
                // px gives 1935 px. The tab layout is attached with
                // ViewPortfolioTabBindingInflater, and the links icon shows only when relevant
                // URLs exist.
                nftCollectionDetailsFragment.pagerAdapter = NftCollectionPagerAdapter(
                    nftCollectionDetailsFragment,
                    pages
                )

                (nftCollectionDetailsFragment.binding!! as NftCollectionBinding).vpNftCollection.adapter =
                    nftCollectionDetailsFragment.pagerAdapter
                (nftCollectionDetailsFragment.binding!! as NftCollectionBinding).vpNftCollection.onPageChanged(ActionLambda(4))
                (nftCollectionDetailsFragment.binding!! as NftCollectionBinding).vpNftCollection.setViewHeight(
                    nftCollectionDetailsFragment
                        .requireActivity().getScreenHeight() - nftCollectionDetailsFragment
                        .requireContext().toPixels(131) - nftCollectionDetailsFragment
                        .requireActivity().getStatusBarHeight()
                )
                (nftCollectionDetailsFragment.binding!! as NftCollectionBinding).tlNftCollectionTabs.attachTabs(
                    (nftCollectionDetailsFragment.binding!! as NftCollectionBinding).vpNftCollection,
                    ViewPortfolioTabBindingInflater
                )
                (nftCollectionDetailsFragment.binding!! as NftCollectionBinding).ivNftCollectionLinks.isVisible = nftCollectionInfoModel.getRelevantUrls().isNotEmpty()
            }
            12 -> {
                val sheetState = value as SheetState
                val vm = target as AppKitViewModel
                val dismissBehind = argument as () -> Unit
                // A hidden sheet dismisses what is behind it only when more than 500 ms have
                // passed since openedAt, so a Hidden state reported right after opening is
                // ignored. Example: hidden after 300 ms does nothing, and after 600 ms it
                // dismisses. Every state returns true.
                if (sheetState == SheetState.Hidden) {
                    if (System.currentTimeMillis() - vm.openedAt.time > 500L) {
                        dismissBehind()
                    }
                }
                return true
            }
            14 -> {
                val view = value as View
                val holder = argument as NftCollectionHolder
                val clickListener = target as NftCollectionClickListener?
                clickListener?.onCollectionClick((holder.item as NFTCollectionModel).getId())
            }
            15 -> {
                val selectionModel = value as PortfolioSelectionModel
                val vm = target as PortfolioSelectionViewModel
                val text = argument as String
                val parentModel = vm.portfolios.find {
                    it.getId() == selectionModel.getParentId()
                }
                // The matching rule is the same as in matchesSearchTree: the item, its parent, the
                // parent's children or the item's own children. Here null child lists count as no
                // match through the elvis.
                return if (vm.matchesSearch(selectionModel, text) || parentModel?.let { vm.matchesSearch(it, text) } == true) {
                    true
                } else parentModel?.getSubItems()?.any {
                    vm.matchesSearch(it, text)
                } ?: false || selectionModel.getSubItems()?.any {
                    vm.matchesSearch(it, text)
                } ?: false
            }
            16 -> {
                val adConfig = value as AdConfigBase
                val topAdView = target as TopAdView
                val homeCoinsListFragment = argument as HomeCoinsListFragment
                // The click counts only when isActivityOf reports HomeActivity for the ad view's
                // context; a null context skips it. The order is fixed: the fragment reacts, the
                // action is logged with the ad id, then the click goes to the tracking URL.
                if (topAdView.context?.let {
                        it.isActivityOf(
                            HomeActivity::class.java
                        )
                    } == true) {
                    homeCoinsListFragment.onTopAdClicked()
                    AnalyticsTracker.logAction("top_ad", adConfig.id)
                    AdClickTracker.instance.trackClick(adConfig.trackingUrl)
                }
            }
            17 -> {
                val isAdShowing = value as Boolean
                val cydeRixBottomSheetFragment = target as CydeRixBottomSheetFragment
                val cydeRixViewModel = argument as CydeRixViewModel
                // While an ad shows, the content layout is hidden and the loader follows the flag.
                // The continue button is enabled only when at least one portfolio is selected, and
                // a null selection counts as none.
                if (isAdShowing) {
                    (cydeRixBottomSheetFragment.binding!! as FragmentDialogCydeRixBinding).layoutCydeRixContent
                        .root.hide()
                }
                cydeRixBottomSheetFragment.updateContinueButton(cydeRixViewModel.selectedPortfolios.value?.isNotEmpty() == true)
                (cydeRixBottomSheetFragment.binding!! as FragmentDialogCydeRixBinding).layoutCydeRixLoader.isVisible =
                    isAdShowing
            }
            21 -> {
                val view = value as View
                val coin = target as Coin
                val coinDetailsShareFragment = argument as CoinShareFragment
                // The share click is logged with the coin's identifier. layoutCoinToShare is then
                // shared as an image, with share text built from that same identifier.
                AnalyticsTracker.logEvent("coin_details_share_modal_share_clicked", false, true, false,
                    AnalyticsParam("coin", coin.getIdentifier()))
                (coinDetailsShareFragment.binding!! as CoinShareBinding).layoutCoinToShare.shareAsImage(
                    shareText = "https://coins.example/coins/" + coin.getIdentifier())
            }
            22 -> {
                val view = value as View
                val binding = target as SwitchLayoutBinding
                // The label gives way to the progress view before the load starts. A null loader
                // still leaves the views in their loading state.
                binding.labelLoadAllCoins.invisible()
                binding.progressLoadAllCoins.show()
                val loadAllCoins = argument as (() -> Unit)?
                loadAllCoins?.invoke()
            }
            // Only here does kind 24 run the news parser; its Unit becomes the callback's result.
            24 -> return parseNewsResponse(value)
            25 -> {
                val removedPortfolioId = value as String
                val fragment = target as BaseEditPortfolioFragment
                val portfolioModel = argument as EditPortfolioViewModel
                // Preferences drop the view model's current portfolio id. The result, however,
                // carries the id passed in value under extra_key_removed_portfolio_id, and the
                // activity finishes after the result is set.
                PortfolioPreferences.removePortfolio(fragment.requireContext(), portfolioModel.getPortfolio().getId())
                fragment.requireActivity().setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtras(
                            AppPreferences.toBundle(
                                Pair(
                                    "extra_key_removed_portfolio_id",
                                    removedPortfolioId
                                )
                            )
                        )
                    }
                )
                fragment.requireActivity().finish()
            }
            // kind 26 (the exchange edit form's scanned field) is in FragmentCallback
            27 -> {
                val list = value as List<Any?>
                val currencyIntentFactory = target as SelectCurrencyActivity
                val filteredList = argument as ArrayList<Any?>
                currencyIntentFactory.showLoading(false)
                // New items are appended to the list passed as argument, which is never cleared
                // here, so repeated calls add up. The empty state follows only this call's list,
                // and the adapter is fully redrawn when present.
                filteredList.addAll(list)
                currencyIntentFactory.emptyStateGroup.isVisible = list.isEmpty()
                currencyIntentFactory.currencyAdapter?.notifyDataSetChanged()
            }
            // Kind 28 returns the Boolean from matchesSearchTree for the caller's filter.
            28 -> return matchesSearchTree(value)
        }
        // Kinds that do not return early, and any kind with no branch, answer Unit.
        return Unit
    }
}
