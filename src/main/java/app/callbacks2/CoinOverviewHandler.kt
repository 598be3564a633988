/*
 * Routes the coin overview screen's callbacks to the matching action on the given
 * CoinOverviewFragment, chosen by a fixed integer case id. Ids 0 to 28 each cast the untyped value
 * to the type their case expects, then log analytics, open a dialog or activity, restart chart
 * loading, or bind one section of the fragment's view binding. They read and change state only
 * through the fragment's viewModel and binding. Any other id falls through to the balance section,
 * which treats the value as a nullable CoinBalanceModel. The fragment's viewModel and binding must
 * be available when a case that reads them runs.
 */
package app.callbacks2

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.NotesBottomSheet
import com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment
import com.fenmetix.crypto.coin_details.coin_overview.BullMarketInfoBottomSheetFragment
import com.fenmetix.crypto.coin_details.coin_overview.BuySellDialogFragment
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.coin_details.model.CoinExitPricesItemModel
import com.fenmetix.crypto.home.more.convertor.ConvertorActivity as ConverterActivity
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionDetailsFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import com.fenmetix.crypto.usergoal.fragment.SetupLorreVikDetailsFragment
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import kotlinx.coroutines.launch
import app.analytics.AnalyticsTracker
import app.analytics.AnalyticsParam
import app.util.AppUtils
import app.util.CommonUtils
import app.di2.AnalyticsSource
import app.ads2.CoinScreen as AdPlatform
import app.home.bindAd
import app.ads2.ListAd
import app.ads2.TopAd
import chart.model.ChartPeriod
import app.graphics.ColorCallback
import app.holdings.CoinRisksData
import app.holdings.CoinBalanceModel
import app.image.ImageLoader
import app.intents.AppIntentFactory
import app.ui.binding.CoinDetailsBinding
import app.billing.BillingManager
import app.purchase.DeeplinkType
import net.api.ApiClient

/**
 * Handles the callbacks of the coin overview screen; [caseId] selects the action.
 */
class CoinOverviewHandler(
    @JvmField val fragment: CoinOverviewFragment,
    @JvmField val caseId: Int,
) : Function1<Any?, Unit> {

    /**
     * Each case from 0 to 28 ends in return, so the balance code after the when runs only for ids
     * outside that range. A value of the wrong type for the chosen case throws ClassCastException
     * at the cast.
     */
    override fun invoke(value: Any?) {
        val f = fragment
        when (caseId) {
            0 -> {
                // The deeplink type's enum name is logged as the source, and the same value is
                // handed to the options dialog.
                val source = (value as DeeplinkType).name
                val identifier = f.viewModel.coin.identifier
                AnalyticsTracker.logEvent(
                    "ad_options_opened", false, true, false,
                    AnalyticsParam("source", source),
                    AnalyticsParam("coin", identifier),
                )
                val dialog = AdsMoreDialogFragment(f.viewModel.coin, value)
                CommonUtils.showDialog(dialog, f.childFragmentManager)
                return
            }
            1 -> {
                val ad = value as TopAd
                // Ad clicks and impressions are reported on two paths: the view model records the
                // ad link under the "top_ad" placement, and the impression URL is sent straight
                // through the API client.
                f.viewModel.trackAdImpression("top_ad", ad.adLink)
                ApiClient.instance.sendImpression(ad.impressionUrl)
                return
            }
            2 -> {
                val interval = value as ChartPeriod
                val vm = f.viewModel
                // Picking the interval that is already selected does nothing, so a repeated tap
                // does not reload the chart.
                if (vm.selectedInterval == interval) return
                vm.selectedInterval = interval
                // Any earlier load job is cancelled before a new one starts. The new job is kept
                // in loadJob so the next interval change can cancel it in turn.
                vm.loadJob?.cancel()
                vm.loadJob = vm.viewModelScope.launch { vm.loadChart(true) }
                return
            }
            3 -> {
                f.reloadCoin()
                return
            }
            4 -> {
                val identifier = f.viewModel.coin.identifier
                AnalyticsTracker.logEvent(
                    "bull_market_price_clicked", true, true, false,
                    AnalyticsParam("coin", identifier),
                )
                val coinId = f.viewModel.coin.identifier
                // The bottom sheet gets a CoinOverviewCallback built with this fragment and id 8,
                // so its result comes back through that class.
                val dialog = BullMarketInfoBottomSheetFragment(coinId, CoinOverviewCallback(f, 8))
                CommonUtils.showDialog(dialog, f.childFragmentManager)
                return
            }
            5 -> {
                // The notes state is destructured into text and a has-note flag. If there is no
                // state yet, the click is ignored and nothing is logged.
                val (text, hasNote) = f.viewModel.notesState.value ?: return
                val identifier = f.viewModel.coin.identifier
                // When the user has no note, the text is the placeholder. It is logged wrapped in
                // quotes, for example "Add a note" is sent as "\"Add a note\"". When a note
                // exists, the placeholder parameter is null.
                val status = if (!hasNote) "\"$text\"" else null
                AnalyticsTracker.logEvent(
                    "coin_details_note_clicked", false, true, false,
                    AnalyticsParam("coin", identifier),
                    AnalyticsParam("placeholder", status),
                )
                // The sheet opens with the existing note, or with an empty string when only the
                // placeholder exists, and allows at most 300 characters.
                val note = if (hasNote) text else ""
                val sheet = NotesBottomSheet()
                sheet.arguments = AppUtils.bundleOf(
                    Pair("extra_key_notes", note),
                    Pair("extra_key_max_characters", 300),
                )
                CommonUtils.showDialog(sheet, f.childFragmentManager)
                return
            }
            6 -> {
                val title = f.getString(R.string.your_average_buy_price)
                val message = f.getString(R.string.your_average_buy_price_info)
                val model = InfoModel(title, message)
                val infoSheet = InfoBottomSheetFragment()
                val bundle = Bundle()
                // The info sheet reads its title and message from the parcelable stored under
                // "info_model".
                bundle.putParcelable("info_model", model)
                infoSheet.arguments = bundle
                CommonUtils.showDialog(infoSheet, f.childFragmentManager)
                return
            }
            7 -> {
                f.viewModel.refresh()
                return
            }
            8 -> {
                val context = f.requireContext()
                val intent = Intent(context, ConverterActivity::class.java)
                // The converter activity receives the current coin under "EXTRA_COIN".
                intent.putExtra("EXTRA_COIN", f.viewModel.coin)
                f.startActivity(intent)
                return
            }
            9 -> {
                f.viewModel.handleLorreVikUpdated()
                return
            }
            10 -> {
                // Selecting the tab needs holdings data and an attached coin details fragment. If
                // either is missing, nothing happens.
                if (f.viewModel.holdingsByCurrency == null) return
                val coinDetails = f.coinDetailsFragment() ?: return
                coinDetails.selectTab(coinDetails.getTabPosition())
                return
            }
            11 -> {
                val source = AnalyticsSource.COIN_DETAILS.source
                AnalyticsTracker.logEvent(
                    "transactions_history_clicked", false, true, false,
                    AnalyticsParam("source", source),
                )
                val context = f.requireContext()
                // The portfolio intent opens on the history tab, filtered to the current coin.
                val intentModel = PortfolioIntentModel(
                    portfolioTabModel = PortfolioTabModel.HISTORY,
                    coin = f.viewModel.coin,
                )
                // the built portfolio screen is HomeActivity's Portfolio section (AppIntentFactory)
                val intent = AppIntentFactory(context).createPortfolioIntent(intentModel)
                f.startActivity(intent)
                return
            }
            12 -> {
                val transaction = value as TransactionModel
                val coinIdentifier = f.viewModel.coin.identifier
                val selectionType = PortfolioSelectionType.MY_PORTFOLIOS
                // The transaction details sheet opens as editable, for the "My portfolios"
                // selection. It receives the transaction, the coin id and "coin_details" as the
                // explorer source.
                val details = PortfoliosTransactionDetailsFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("extra_transaction_model", transaction)
                        putBoolean("extra_transaction_editable", true)
                        putString("EXTRA_KEY_COIN_ID", coinIdentifier)
                        putString("extra_key_explorer_source", "coin_details")
                        putParcelable("extra_key_portfolio_selection_type", selectionType)
                    }
                }
                CommonUtils.showDialog(details, f.childFragmentManager)
                return
            }
            13 -> {
                // The value is the identifier passed to the wallet explorer intent, with
                // "coin_details" as the source.
                val identifier = value as String
                val intent = AppIntentFactory(f.requireContext())
                    .createWalletExplorerIntent(identifier, "coin_details")
                f.startActivity(intent)
                return
            }
            14 -> {
                val ad = value as ListAd
                // Same impression path as the top ad, but under the "coin_details_ad" placement
                // and using the list ad's link.
                f.viewModel.trackAdImpression("coin_details_ad", ad.link)
                ApiClient.instance.sendImpression(ad.impressionUrl)
                return
            }
            15 -> {
                val source = AnalyticsSource.COIN_INFO.source
                // The click is logged under the COIN_INFO source, while the dialog is opened with
                // the COIN_DETAILS source in its arguments.
                AnalyticsTracker.logBuySellClicked(28, source, f.viewModel.coin.identifier)
                val coin = f.viewModel.coin
                val detailsSource = AnalyticsSource.COIN_DETAILS.source
                val bundle = Bundle()
                bundle.putParcelable("KEY_COIN", coin)
                bundle.putString("KEY_SOURCE", detailsSource)
                val dialog = BuySellDialogFragment()
                dialog.arguments = bundle
                CommonUtils.showDialog(dialog, f.childFragmentManager)
                return
            }
            16 -> {
                val coin = value as Coin
                val error = coin.errorMessage
                val symbolText = f.binding.symbolText
                // A coin with an error message shows it in the symbol text. Without one, that view
                // is hidden, so an old error does not stay on screen after a successful update.
                if (error != null) {
                    CommonUtils.showView(symbolText)
                    symbolText.setText(error)
                } else {
                    CommonUtils.hideView(symbolText)
                }
                f.bindCoinHeader(coin)
                f.bindCoinPrices(coin)
                val binding = f.binding
                val color = coin.color

                // One tint list built from the coin color is shared by the supply text and the
                // root layout backgrounds.
                val tintList = ColorStateList.valueOf(color)
                binding.supplyText.setBackgroundTintList(tintList)
                binding.rootLayout.setBackgroundTintList(tintList)

                // Tints every layer of the animation with the coin color
                val lottieView = binding.priceAnimationBinding.lottieBinding.lottieView
                // The "**" key path matches every layer of the animation, and ColorCallback
                // supplies the coin color as a color filter.
                lottieView.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, ColorCallback(color, 3))

                val balanceBinding = binding.balanceBinding
                val addManual = balanceBinding.btnCoinOverviewBalanceAddManual
                CommonUtils.setCompoundDrawablesTint(addManual, color)
                val activity = f.requireActivity()
                // Coins that AppUtils treats as colored get a shadow in the coin color at 40%
                // alpha. Others get the theme background color.
                val shadowColor = if (AppUtils.isColoredCoin(coin)) {
                    coin.colorAlpha40
                } else {
                    CommonUtils.resolveColorAttr(R.attr.colorBg, activity, true) // attr 2130968879
                }
                binding.shadowContainer.setShadowColor(shadowColor)
                val track = balanceBinding.btnCoinOverviewBalanceTrack
                val radius = CommonUtils.dpToPx(f, 12)
                // The track button's background is a rounded rectangle with a 12dp corner radius
                // and a 1dp stroke in the coin color. The dp values are converted to pixels
                // against the fragment and the button's context.
                val drawable = GradientDrawable()
                drawable.setCornerRadius(radius.toFloat())
                val width = CommonUtils.contextDpToPx(track.context, 1)
                drawable.setStroke(width, color)
                track.background = drawable
                // The categories and contract address layouts are bound through CoinOverviewAction
                // with ids 1 and 0. The work is deferred until CommonUtils reports each view
                // ready.
                CommonUtils.runWhenReady(
                    binding.layoutCategoriesContainer,
                    CoinOverviewAction(f, binding, 1),
                )
                CommonUtils.runWhenReady(
                    binding.layoutCoinOverviewContractAddress,
                    CoinOverviewAction(f, binding, 0),
                )
                // A preview coin hides the balance title and balance card and shows chartGroup. A
                // non-preview coin does the reverse. For example, isPreview true gives GONE, GONE,
                // VISIBLE.
                val isPreview = coin.isPreview
                val shouldShow = !isPreview
                val visibility = if (shouldShow) View.VISIBLE else View.GONE
                binding.tvCoinOverviewBalanceTitle.visibility = visibility
                binding.balanceBinding.root.visibility = visibility
                binding.chartGroup.visibility = if (isPreview) View.VISIBLE else View.GONE

                return
            }
            17 -> {
                // The ad may be null; bindAd receives it as is, together with the CoinDetails
                // placement.
                val ad = value as TopAd?
                f.binding.topAdView.bindAd(ad, AdPlatform.CoinDetails)
                return
            }
            18 -> {
                val vm = f.viewModel
                val mld = vm.portfolioState
                val current = mld.value
                if (current != null) {
                    // The current value is set again so observers receive it once more and redraw.
                    // When the value is null, nothing is emitted.
                    mld.setValue(current)
                }
                return
            }
            19 -> {
                val ad = value as ListAd?
                val adView = f.binding.coinAdView
                // The ad may be null; setupAd receives it as is.
                adView.setupAd(ad)
                return
            }
            20 -> {
                // The pair holds the formatted market cap text first and its direction second. For
                // example, ("$1.2B", false) sets that text in the theme's red color.
                val pair = value as Pair<*, *>
                val text = pair.first as String?
                val positive = pair.second as Boolean
                val binding = f.binding
                binding.marketCapText.setText(text)
                val colorAttr = if (positive) R.attr.colorGreen else R.attr.colorRed // attrs 2130969294, 2130969286
                binding.marketCapText.setTextColor(CommonUtils.getThemeColor(f, colorAttr))
                return
            }
            21 -> {
                val visible = value as Boolean
                f.binding.shimmerCoinOverviewNotes.setVisibility(if (visible) View.VISIBLE else View.GONE)
                return
            }
            22 -> {
                val item = value as CoinExitPricesItemModel
                val bottomLayout = f.binding.newsBinding
                // The exit price view is made visible before its layout receives the model. This
                // case never hides it again.
                CommonUtils.showView(bottomLayout.viewCoinOverviewExitPrice)
                bottomLayout.exitPricesLayout.setModel(item)
                return
            }
            23 -> {
                val visible = value as Boolean
                val notesGroup = f.binding.groupCoinOverviewNotes
                notesGroup.setVisibility(if (visible) View.VISIBLE else View.GONE)
                // Hiding the group alone leaves the notes title, so it is shown and hidden separately.
                val notesTitle = f.binding.tvCoinOverviewNotesTitle
                if (!visible) {
                    CommonUtils.hideView(notesTitle)
                } else {
                    CommonUtils.showView(notesTitle)
                }
                return
            }
            24 -> {
                // The broadcast is sent only while the fragment is attached to an activity. If it
                // is detached, the call is skipped.
                f.activity?.sendBroadcast(Intent("portfolios_broadcast"))
                return
            }
            25 -> {
                val model = value as LorreVikItemModel?
                val dialog = SetupLorreVikDetailsFragment(
                    model!!, false, "coin_details", CoinOverviewResultCallback(f, 9)
                )
                CommonUtils.showDialog(dialog, f.childFragmentManager)
                return
            }
            26 -> {
                val links = value as List<*>
                val binding = f.binding
                // The links list is bound by CoinOverviewRunnable with id 0, once the links layout
                // is ready.
                CommonUtils.runWhenReady(
                    binding.layoutCoinOverviewLinks,
                    CoinOverviewRunnable(links, f, binding, 0),
                )
                return
            }
            27 -> {
                val coinDetails = f.coinDetailsFragment() ?: return
                // The details fragment must have a live view binding at this point, otherwise this
                // throws.
                // the coin page's tabs are the built CoinDetailsActivity's
                val tabItem = coinDetails.tabLayout.getTabAt(coinDetails.getTabPosition())
                // Only a tab whose view is a TextView gets the portfolio drawable. A missing tab,
                // or a view of another type, is left unchanged.
                val tab = tabItem?.view
                val tabText = tab as? TextView
                if (tabText != null) {
                    CommonUtils.setCompoundDrawable(tabText, null, R.drawable.ic_portfolio_24, false, 27)
                }
                return
            }
            28 -> {
                val data = value as CoinRisksData?
                val holdersBinding = f.binding.marketBinding
                // The whole risk section is hidden when there is no risk data. The rest of the
                // case still binds its views using null-safe defaults.
                holdersBinding.root.visibility = if (data != null) View.VISIBLE else View.GONE
                val premiumBlur = holdersBinding.blurViewCoinRiskOverview
                // The blur view's visibility follows the billing premium flag alone, whatever the
                // data holds.
                premiumBlur.visibility = if (BillingManager.isPremium()) View.VISIBLE else View.GONE
                val learnMore = holdersBinding.ivCoinRiskLearnMore
                CommonUtils.setOnClickAction(learnMore, CoinRiskLearnMoreAction(data, f))
                val learnMoreUrl = data?.learnMoreUrl
                // The learn-more icon is shown only when the URL is non-null and not blank. Its
                // click action is set either way.
                val learnMoreVisible =
                    if (learnMoreUrl != null && !learnMoreUrl.isBlank()) View.VISIBLE else View.GONE
                learnMore.visibility = learnMoreVisible
                // Both values come from the same results list. For example, five results with
                // three flagged give hasRisk true and riskCount 3, so the plural string for 3 is
                // shown. With no data or no flagged result, the text is the no-risks string and
                // the view is not selected.
                val hasRisk = data?.results?.any { it.riskDetected } ?: false
                val riskCount = data?.results?.count { it.riskDetected } ?: 0
                val holdersCount = holdersBinding.tvCoinRisksDetected
                holdersCount.setSelected(hasRisk)
                val countText = if (hasRisk) {
                    f.getResources().getQuantityString(R.plurals.coin_risks_detected, riskCount, riskCount) // 2131886081
                } else f.getString(R.string.no_security_risks_are_detected)
                holdersCount.setText(countText)
                val riskLogo = data?.riskLogo
                val logoView = holdersBinding.ivCoinRiskScoreIcon
                // The risk logo may be null; ImageLoader.loadOptional receives it as is.
                ImageLoader.loadOptional(riskLogo, null, logoView, null, null)
                val marketEndorsedBadge = holdersBinding.tvCoinRisksMarketTrusted
                val badgeVisibility =
                    if (data != null && data.marketEndorsed) View.VISIBLE else View.GONE
                marketEndorsedBadge.visibility = badgeVisibility
                // The progress bar is clamped to 0–100. For example, a score of 120 shows full
                // progress, and missing data shows 0.
                val score = data?.score ?: 0
                val progress = score.coerceIn(0, 100)
                val securityScore = holdersBinding.progressCoinRiskScore
                securityScore.setProgress(progress)
                val progressDrawable = securityScore.progressDrawable
                // Scores below 80, including missing data, tint the progress with the accent
                // color. Scores of 80 or more use green. The color is applied with SRC_IN, so it
                // replaces the drawable's own color.
                val colorAttr = if ((data?.score ?: 0) < 80) R.attr.accentColor else R.attr.colorGreen // attrs 2130968873, 2130968965
                progressDrawable.setColorFilter(
                    PorterDuffColorFilter(CommonUtils.getThemeColor(f, colorAttr), PorterDuff.Mode.SRC_IN)
                )
                val scoreText = data?.score.toString()
                holdersBinding.tvCoinRiskScore.setText(scoreText)
                val seeAllButton = holdersBinding.ivCoinRisksSeeAll
                // The see-all button and the whole section get separate CoinRisksClickAction
                // instances, ids 0 and 1, each holding the same count and data.
                CommonUtils.setOnClickAction(seeAllButton, CoinRisksClickAction(f, riskCount, data, 0))
                val layout = holdersBinding.layoutCoinRiskSection
                CommonUtils.setOnClickAction(layout, CoinRisksClickAction(f, riskCount, data, 1))
                return
            }
        }
        // Balance section
        val balanceModel = value as CoinBalanceModel?
        val binding = f.binding
        val viewModel = f.viewModel
        val isPreview = viewModel.coin.isPreview
        // Preview coins return before showBalance, so none of the balance views below are touched
        // for them.
        if (isPreview) return
        f.showBalance()
        val balanceBinding = binding.balanceBinding
        // Both shimmer placeholders are hidden once any balance result arrives, whether the model
        // is null or not.
        CommonUtils.hideView(balanceBinding.shimmerBalanceAmount)
        CommonUtils.hideView(balanceBinding.shimmerBalancePrice)

        f.binding.tvCoinOverviewBalanceTitle.visibility =
            if (balanceModel != null) View.VISIBLE else View.GONE
        val rootLayout = f.binding.balanceBinding.root
        rootLayout.visibility = if (balanceModel != null) View.VISIBLE else View.GONE

        // Prices and the flip arrow appear only when the model says so. A null model counts as
        // false.
        val showPrices = (balanceModel?.showPrices == true)
        val pricesFlipIcon = balanceBinding.ivCoinOverviewBalanceArrow
        pricesFlipIcon.visibility = if (showPrices) View.VISIBLE else View.GONE

        val coinText = balanceBinding.tvCoinOverviewBalanceCoinAmount
        val priceText = balanceBinding.tvCoinOverviewBalancePrice

        // The flip toggles between the amount texts and their flipped icons using INVISIBLE, so
        // each slot keeps its space. For example, balancesFlipped true makes both texts invisible
        // and both flipped icons visible.
        if (showPrices) {
            val isFlipped = balanceModel?.balancesFlipped == true
            priceText.visibility = if (isFlipped) View.INVISIBLE else View.VISIBLE
            val priceIcon = balanceBinding.ivCoinOverviewBalancePriceFlipped
            priceIcon.visibility = if (!isFlipped) View.INVISIBLE else View.VISIBLE
            coinText.visibility = if (isFlipped) View.INVISIBLE else View.VISIBLE
            val coinIcon = balanceBinding.ivCoinOverviewBalanceCoinAmountFlipped
            coinIcon.visibility = if (isFlipped) View.VISIBLE else View.INVISIBLE
        } else {
            CommonUtils.hideView(priceText)
            CommonUtils.hideView(coinText)
        }

        val balanceSubtitle = balanceBinding.tvCoinOverviewBalanceSubtitle
        // The subtitle, track button and add-manual group each show only when their own flag is
        // true. They are all hidden when the model is null.
        val subtitleVisibility =
            if (balanceModel?.showBalanceSubtitle == true) View.VISIBLE else View.GONE
        balanceSubtitle.visibility = subtitleVisibility
        val balanceSubtitleButton = balanceBinding.btnCoinOverviewBalanceTrack
        val subtitleButtonVisibility =
            if (balanceModel?.showBalanceTrackButton == true) View.VISIBLE else View.GONE
        balanceSubtitleButton.visibility = subtitleButtonVisibility
        val actionGroup = balanceBinding.groupCoinOverviewBalanceAddManual
        val groupVisibility =
            if (balanceModel?.showAddTransactionButton == true) View.VISIBLE else View.GONE
        actionGroup.visibility = groupVisibility

        val containerBalance = f.binding.balanceBinding.containerBalance
        // The model's bottom padding is taken as dp and converted to pixels, with 0 when the model
        // is null. Only the bottom padding is passed; the other sides are given as null.
        val bottomPadding = CommonUtils.dpToPx(f, balanceModel?.layoutBottomPadding ?: 0)
        CommonUtils.updatePadding(
            containerBalance, null, null, null, bottomPadding, 7
        )

        // Texts are assigned even when hidden or when the model is null. In that case they become
        // null, so no old balance text remains.
        balanceSubtitle.text = balanceModel?.balanceSubtitle
        priceText.text = balanceModel?.formattedPrice
        coinText.text = balanceModel?.formattedAmount
    }
}
