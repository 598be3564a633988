package app.placeholder

import app.ui.binding.StatsRowBinding
import app.nft.model.NFTOwnerModel
import app.soltevik.SolteVikCallbacks
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.model.DefiCoinModel
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import app.analytics.getDrawableOrNull
import app.holders.BaseViewHolder
import app.image.ImageLoader
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmetix.crypto.portfolio_v2.model.ReceiveNetworkModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveCoinModel
import com.fenmetix.crypto.portfolio_v2.model.AdditionalFieldModel
import app.ui.binding.PageBinding
import app.ui.binding.DualTextBinding
import app.holdings.CoinTopTraderModel
import sytevo.TopTradersStateObserver
import app.ui.binding.ScreenLayoutBinding
import app.ui.binding.ButtonTextBinding
import app.ui.binding.DetailCardBinding
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.portfolio.model.PortfolioTransactionAlertTypeModel
import app.wallet.AssignedWalletsCallback
import android.content.res.ColorStateList
import android.text.TextUtils
import android.widget.ProgressBar
import app.analytics.dpToPixels
import app.analytics.setPaddingDefaults
import app.portfolio.model.PortfoliosActionModel
import app.ui.binding.ProfitItemBinding
import common.setCompoundDrawablesWithIcons
import app.analytics.AppPreferences
import app.analytics.CoinIconResolver
import app.analytics.dpToPx
import app.analytics.hideView
import app.analytics.resolveThemeColor
import app.analytics.setMargins
import app.portfolio.model.PortfolioHideBalancesModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import app.walletconnect.model.AssignedWalletModel
import app.ui.binding.IconTextRowBinding
import app.ui.binding.IconLabelBinding
import app.wallet.ElriBexChooserObserver
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import kotlinx.coroutines.future.LambdaDispatcher
import app.connection.ConnectionErrorClickListener
import app.ui.binding.ToggleTextBinding
import app.analytics.shortenAddress
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.ConnectionErrorModel
import com.fenmetix.crypto.databinding.ItemMyPortfoliosBinding
import com.fenmetix.crypto.portfolio_v2.model.PortfolioConnectAndMergeModel
import app.privelia.PriveLiaListItem
import coin.exchange.PriveLiaCallback
import app.coins.dto.UiConnectionPortfolioModel
import app.onboarding.OnboardingConnectionHandlers
import com.fenmetix.crypto.databinding.ItemOnboardingPortfolioBinding
import app.ui.binding.DashboardBinding2
import com.fenmetix.crypto.usergoal.custom_view.ExitPricesLayout
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import usergoal.lorrevik.SetUpLorreVikCallback
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.DefiAdapter
import app.callbacks2.MultiTypeDiffCallback
import app.defi.InvestmentUIModel
import app.ui.binding.DeFiInvestmentBinding
import clicks.InvestmentClickAction
import com.fenmetix.crypto.portfolio.defi.TitleValueTextViewGroup

// View types whose lists are not in the build are in MultiTypeViewHolder2.2.kt (src/pending); each
// goes back into this class as its list lands, then that file is deleted.
// One view holder shared by many list item types; viewType selects how the binding is filled.
class MultiTypeViewHolder2 : BaseViewHolder<ViewBinding, Any> {
    /**
     * Selects the bind branch and must match the binding class the constructor received; an
     * unlisted value falls to the else branch and fails its casts.
     */
    val viewType: Int
    val binding: ViewBinding
    /**
     * Holds a different type per viewType and is cast back in bind or in click dispatch. For
     * viewType 15 it holds the nested adapter, not a click listener.
     */
    val listener: Any?

    /**
     * Each branch casts item to one model class, so items of the wrong class throw. Branch 2 alone
     * uses a safe cast and ignores other classes.
     */
    override fun bind(item: Any) {
        when (viewType) {
            // kind 2: the history's loading row (HistoryCallbacks); R8's
            // PortfolioTransactionAlertModel is PortfolioHistoryLoadingModel (isShown: loading), PortfolioHistoryHolder
            // the view model's EventDispatcher (refreshAction)
            2 -> {
                // Unlike the other branches, this does not set this.item and does nothing for a
                // non-matching item.
                val data = item as? app.portfolio.model.PortfolioHistoryLoadingModel
                if (data != null) {
                    val binding = binding as app.ui.binding.AnimationBinding
                    val lottieAnimationView = binding.root as com.airbnb.lottie.LottieAnimationView
                    lottieAnimationView.playAnimation()
                    // isShown makes the history load fire once per model, even though the row is
                    // rebound on every scroll back into view.
                    if (!data.loading) {
                        // A null listener skips the load but still marks the item shown, so no
                        // load happens for it later.
                        val historyHolder = listener as app.dispatch.EventDispatcher?
                        if (historyHolder != null) {
                            val historyViewModel = historyHolder.target as app.portfolio3.PortfolioHistoryViewModel
                            historyViewModel.loadHistory(false)
                        }
                    }
                    // Set after the check so the current bind still triggers the load, and later
                    // binds of the same model do not.
                    data.loading = true
                }
            }
            // kind 5: the Portfolio page's action row item (ShimmerItemsAdapter);
            // R8's SwitchLayoutBinding here is the ProfitItemBinding the adapter builds
            5 -> {
                val data = item as PortfoliosActionModel
                this.boundItem = data
                val binding = binding as ProfitItemBinding
                (binding.titleText as AppCompatTextView).setText(data.title)
                val tvAction = binding.titleText
                tvAction.setCompoundDrawablesWithIcons(start = data.icon)
                val context = context
                // Padding values in the model are in dp and converted to pixels here.
                tvAction.setCompoundDrawablePadding(context.dpToPixels(data.drawablePadding))
                tvAction.setPaddingDefaults(left = context.dpToPixels(data.paddingStart), right = context.dpToPixels(data.paddingEnd))
                tvAction.setEnabled(data.enabled)
                tvAction.setAlpha(data.disabledAlpha)
                // The progress indicator is shown only while the action is loading.
                val visibility = if (!data.loading) 8 else 0
                (binding.progressBar as ProgressBar).setVisibility(visibility)
            }
            // kinds 6, 7 and 8: the receive screen's additional field (label
            // and value), the receive coin picker's coin and the receive network picker's network (EventSink kinds 4, 2, 3)
            6 -> {
                val data = item as AdditionalFieldModel
                this.boundItem = data
                val binding = binding as DualTextBinding
                binding.primaryText.setText(data.name)
                binding.secondaryText.setText(data.value)
            }
            7 -> {
                val data = item as ReceiveCoinModel
                this.boundItem = data
                val binding = binding as PageBinding
                // (the coin row's views: firstView the icon, secondView the name, thirdView the "available" label,
                // fourthView the amount held)
                (binding.secondView as TextView).setText(data.coinModel.name)
                val ivCoin = binding.firstView as ImageView
                ImageLoader.loadOptional(data.coinModel.iconUrl, view = ivCoin)
                (binding.thirdView as TextView).setVisibility(if (data.showCountFields) 0 else 8)
                val tvAvailable = binding.fourthView as TextView
                tvAvailable.setVisibility(if (data.showCountFields) 0 else 8)
                tvAvailable.setText(data.formattedCount)
            }
            8 -> {
                val data = item as ReceiveNetworkModel
                this.boundItem = data
                val binding = binding as IconLabelBinding
                binding.labelView.setText(data.network.name)
                val logo = data.network.logo
                val ivIcon = binding.iconView
                ImageLoader.loadOptional(logo, null, ivIcon, null, androidx.core.content.ContextCompat.getDrawable(ivIcon.context, R.drawable.ic_receive_network_placeholder))
            }
            // kind 14: a portfolio holding the coin (coin holdings'
            // ItemAdapter, IconStatsBinding: iconView the colour, iconView2 the hidden-balance mark, textView1 the
            // name, textView2 the share, textView3 the amount)
            // kind 22: the items list's loading row (MixedItemsAdapter, built with
            // EmptyStateBinding, which has no loading view to show; its model is the items list's
            // ItemsListLoadingModel, whose loading flag is this row's shown flag)
            22 -> {
                val data = item as app.portfolio.analytics.ItemsListLoadingModel
                this.boundItem = data
                // Load-more fires once per loading model; marking it shown afterwards stops
                // repeated loads when the row is rebound.
                if (!data.loading) {
                    @Suppress("UNCHECKED_CAST")
                    val loadMoreAction = listener as (() -> Unit)?
                    if (loadMoreAction != null) {
                        loadMoreAction.invoke()
                    }
                }
                data.loading = true
            }
            14 -> {
                val data = item as app.holdings.HoldingsPortfolioModel
                this.boundItem = data
                val binding = binding as app.ui.binding.IconStatsBinding
                binding.iconView.setBackgroundColor(data.color)
                binding.textView1.setText(data.name)
                binding.textView2.setText(data.percentText)
                val tvValue = binding.textView3
                tvValue.setText(data.totalText)
                // The value hides only when balances are hidden. The icon uses the exact complement, so exactly
                // one of them shows.
                val visibility = if (!AppPreferences.isHideBalance()) 0 else 8
                tvValue.setVisibility(visibility)
                val visibility2 = if (!AppPreferences.isHideBalance()) 8 else 0
                binding.iconView2.setVisibility(visibility2)
            }
            // kind 16 (from MultiTypeViewHolder2.2.kt): a coin's top trader (sytevo.TopTradersAdapter, item_coin_top_trader:
            // primaryView the position, secondaryView the name, tertiaryView the sub-name, quaternaryView the return,
            // quinaryView the profit, senaryView the avatar)
            16 -> {
                val data = item as CoinTopTraderModel
                this.boundItem = data
                val binding = binding as DashboardBinding2
                ImageLoader.loadImage(data.image, binding.senaryView as ImageView)
                (binding.secondaryView as TextView).setText(data.name)
                (binding.primaryView as TextView).setText(data.position)
                val tvSubName = binding.tertiaryView as TextView
                tvSubName.setVisibility(if (data.showSubName) 0 else 8)
                tvSubName.setText(data.subName)
                val profitValue = data.profit
                (binding.quinaryView as ProfitLossTextView).setProfit(profitValue, data.formattedAmount)
                (binding.quaternaryView as ProfitLossTextView).setProfit(profitValue, data.formattedProfitLoss)
            }
            // kind 19 (from MultiTypeViewHolder2.2.kt): the universal wallet screen's trending wallet row
            // (dalmetix.WalletListAdapter, PortfolioItemBinding's trending variant: header the check box, icon and
            // badge the icons, subtitle the profits block, action the labels block, price and change the profit and
            // its percent, chart the name, amount the label)
            19 -> {
                val data = item as app.callback.TrendingWalletModel
                this.boundItem = data
                val binding = binding as app.ui.binding.PortfolioItemBinding
                val ivWallet = binding.icon as AppCompatImageView
                ImageLoader.loadImage(data.image, ivWallet)
                val ivWalletSub = binding.badge as AppCompatImageView
                val subIconUrl = data.subImage
                // The sub icon is GONE when there is no URL, so no stale image is shown.
                ivWalletSub.setVisibility(if (subIconUrl != null) 0 else 8)
                if (subIconUrl != null) {
                    ImageLoader.loadImage(subIconUrl, ivWalletSub)
                }
                (binding.chart as AppCompatTextView).setText(data.name)
                val tvLabel = binding.amount as AppCompatTextView
                tvLabel.setVisibility(if (data.showLabel) 0 else 8)
                tvLabel.setText(data.label)
                // the listener is dropped while the stored state is shown, so only the user's change reports
                val checkBox = binding.header as androidx.appcompat.widget.AppCompatCheckBox
                checkBox.setOnCheckedChangeListener(null)
                checkBox.setChecked(data.checked)
                checkBox.setOnCheckedChangeListener(app.ui.callbacks.CheckedChangeListener(this, 6))
                val layoutProfits = binding.subtitle as androidx.constraintlayout.widget.ConstraintLayout
                val showProfits = data.showProfit
                layoutProfits.setVisibility(if (!showProfits) 8 else 0)
                val layoutLabels = binding.action as androidx.constraintlayout.widget.ConstraintLayout
                // Fraction of the parent width for the labels: 0.45 leaves room for the profits
                // block, 1.0 fills the row when profits are hidden.
                val labelsWidth = if (showProfits) 0.45f else 1.0f
                val layoutParams = layoutLabels.getLayoutParams() as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                layoutParams.matchConstraintPercentWidth = labelsWidth
                // Reassigning the params makes the new width take effect on the next layout.
                layoutLabels.setLayoutParams(layoutParams)
                val profit = data.profit
                // A null profit leaves the view untouched rather than clearing it.
                if (profit != null) {
                    (binding.price as ProfitLossTextView).setProfit(profit.toDouble(), data.formattedProfit)
                }
                val profitPercent = data.profitPercent
                if (profitPercent != null) {
                    (binding.change as ProfitLossTextView).setProfit(profitPercent.toDouble(), data.formattedProfitPercent)
                }
            }
            // kind 0 (from MultiTypeViewHolder2.2.kt): PortfolioAdapter's coin row, on item_portfolio_asset_card
            // (DetailCardBinding layout 0: iconOne the icon, iconTwo the flipped-count icon, iconThree the flipped
            // total, primaryIcon the flipped profit, containerView/dividerView the two percent bars)
            0 -> {
                val data = item as PortfolioAssetModel
                // Stores the model so click handlers set up in the constructors can read the
                // currently bound item.
                this.boundItem = data
                val iconUrl = data.coinModel.iconUrl
                val symbol = data.coinModel.symbol
                val context = context
                val placeholder = CoinIconResolver.createPlaceholder(context, symbol)
                val sizeInPixels = 24f.dpToPx(context).toInt()
                val binding = binding as DetailCardBinding
                ImageLoader.loadOptional(iconUrl, null, binding.iconOne, sizeInPixels, placeholder)
                val tintList = ColorStateList.valueOf(data.profitFlippedTint.resolveThemeColor(context, true))
                val profitFlipped = binding.primaryIcon
                profitFlipped.setBackgroundTintList(tintList)
                binding.titleOne.setText(data.coinModel.symbol)
                val tvCount = binding.titleTwo
                tvCount.setText(data.countInfoText)
                val tvProfit = binding.profitLossOne
                tvProfit.setProfit(data.profitPercentValue, data.profitText)
                (binding.profitLossTwo as ProfitLossTextView).setProfit(data.profitPercentValue, data.profitPercentText)
                binding.titleThree.setText(data.formattedPrice)
                val tvBalance = binding.titleFour
                tvBalance.setText(data.totalPriceFormatted)
                val ivAsset = binding.iconOne
                // Forced hiding removes count, balance and profit from layout and ignores the flip
                // and percent flags.
                if (data.forceHideBalances) {
                    tvCount.hideView()
                    tvBalance.hideView()
                    tvProfit.hideView()
                    ivAsset.setMargins(top = (-2f).dpToPx(context).toInt())
                } else {
                    // VISIBLE (0) or INVISIBLE (4). Invisible keeps its space so the flipped
                    // overlay can sit in the same place without the row shifting.
                    val visible = if (data.isBalancesFlipped) 4 else 0
                    tvCount.setVisibility(visible)
                    // The balance shows only in plain value mode, when neither the percent view
                    // nor the flip is active.
                    val visibility2 = if (!data.percentView && !data.isBalancesFlipped) 0 else 4
                    tvBalance.setVisibility(visibility2)
                    val visibility3 = if (!data.percentView && !data.isBalancesFlipped) 0 else 4
                    tvProfit.setVisibility(visibility3)
                }
                // Applied after the branch, so it sets the final icon margin: -2 dp when balances
                // are force-hidden, otherwise 4 dp.
                ivAsset.setMargins(top = (if (data.forceHideBalances) -2f else 4f).dpToPx(context).toInt())
                // The secondary icon is the inverse of the count text: shown only while balances
                // are flipped.
                val visibility4 = if (!data.isBalancesFlipped) 4 else 0
                binding.iconTwo.setVisibility(visibility4)
                // GONE (8) rather than INVISIBLE, so the flipped overlays take no space in percent
                // mode or when not flipped.
                val visibility5 = if (!data.percentView && data.isBalancesFlipped) 0 else 8
                profitFlipped.setVisibility(visibility5)
                val visibility6 = if (!data.percentView && data.isBalancesFlipped) 0 else 8
                val totalValueFlipped = binding.iconThree as AppCompatImageView
                totalValueFlipped.setVisibility(visibility6)
                val progressTotalValue = binding.containerView as ProgressBar
                // Percent mode swaps the balance for a progress bar. Both bars use the same
                // progress value and differ only in their visibility flags.
                progressTotalValue.setVisibility(if (data.percentView) 0 else 8)
                progressTotalValue.setProgress(data.progress)
                val progressRight = binding.dividerView as ProgressBar
                progressRight.setVisibility(if (data.showPercentProgress) 0 else 8)
                progressRight.setProgress(data.progress)
                // Only exit strategy rows truncate the balance at the end; null restores no
                // ellipsizing on recycled views.
                val ellipsize = if (data.isLorreVik) TextUtils.TruncateAt.END else null
                tvBalance.setEllipsize(ellipsize)
            }
            // kind 1 (from MultiTypeViewHolder2.2.kt): PortfolioAdapter's hide-balances row (ButtonTextBinding:
            // saveBtn the button, saveText the title)
            1 -> {
                val data = item as PortfolioHideBalancesModel
                this.boundItem = data
                val binding = binding as ButtonTextBinding
                val button = binding.saveBtn
                val context = button.getContext()
                val textRes: Int
                // (R8's setCompoundDrawablesWithIcons(null, icon, false, 27): the icon at the text's start)
                if (data.balancesHidden) {
                    button.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_balances_show, 0, 0, 0)
                    textRes = R.string.portfolio_balances_show
                } else {
                    button.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_balances_hide, 0, 0, 0)
                    textRes = R.string.portfolio_balances_hide
                }
                button.setText(context.getString(textRes))
                binding.saveText.setText(data.formattedText)
            }
            // kind 9 (from MultiTypeViewHolder2.2.kt): a transaction alert type; the binding is
            // TransactionAlertTypesAdapter's (secondaryView the switch, contentView the name, tertiaryView the label)
            9 -> {
                val data = item as PortfolioTransactionAlertTypeModel
                this.boundItem = data
                val binding = binding as ScreenLayoutBinding
                (binding.contentView as AppCompatTextView).setText(data.name)
                (binding.tertiaryView as AppCompatTextView).setText(data.label)
                val tvSubtitle = binding.tertiaryView
                tvSubtitle.setVisibility(if (data.showLabel) 0 else 8)
                val toggle = binding.secondaryView as SwitchCompat
                // the listener is dropped while the stored state is shown, so only the user's change reports
                toggle.setOnCheckedChangeListener(null)
                toggle.setChecked(data.enabled)
                // R8's SwitchChangeListener(0, this, item), this package's CheckedChangeListener kind 0: the sheet's
                // handler gets the type's id and the new state
                toggle.setOnCheckedChangeListener(CheckedChangeListener(0, this, data))
            }
            // kind 13 (from MultiTypeViewHolder2.2.kt): a pair of the pair picker (PriveLiaAdapter's
            // item_exchange_pair row: iconView the check mark, titleView the pair, valueView its price)
            13 -> {
                val data = item as PriveLiaListItem
                this.boundItem = data
                val binding = binding as IconTextRowBinding
                binding.iconView.setVisibility(if (!data.showCheck) 4 else 0)
                binding.titleView.setText(data.pairTitle)
                binding.valueView.setText(data.formattedPrice)
            }
            // kind 21 (from MultiTypeViewHolder2.2.kt): a coin of the exit-strategy setup (UserGoalAdapter's
            // item_achieve_model row: primaryView the icon, secondaryView the recommended dot, tertiaryView the
            // exit prices, senaryView the count, quaternaryView the price, quinaryView the symbol)
            21 -> {
                val data = item as LorreVikItemModel
                this.boundItem = data
                val logo = data.coin.logo
                val symbol = data.coin.symbol
                val context = context
                val placeholder = CoinIconResolver.createPlaceholder(context, symbol)
                val sizeInPixels = 24f.dpToPx(context).toInt()
                val binding = binding as DashboardBinding2
                val ivAsset = binding.primaryView as AppCompatImageView
                ImageLoader.loadOptional(logo, null, ivAsset, sizeInPixels, placeholder)
                (binding.quinaryView as AppCompatTextView).setText(data.coin.symbol)
                (binding.senaryView as AppCompatTextView).setText(data.countInfoText)
                (binding.quaternaryView as AppCompatTextView).setText(data.priceFormatted)
                val ivNewDot = binding.secondaryView as AppCompatImageView
                // The dot is INVISIBLE, not GONE, for non-recommended items so the row keeps its
                // width.
                ivNewDot.setVisibility(if (!data.isRecommended) 4 else 0)
                (binding.tertiaryView as ExitPricesLayout).setModel(data.coinExitPricesItemModel)
            }
            // kind 18 (from MultiTypeViewHolder2.2.kt): a connection of onboarding's connection list
            // (ListItemAdapter's item_onboarding_portfolio row; R8's SwipeItemBinding stands for its binding)
            18 -> {
                val data = item as UiConnectionPortfolioModel
                this.boundItem = data
                val binding = binding as ItemOnboardingPortfolioBinding
                val portfolio = data.connectionPortfolio
                binding.tvOnboardingPortfolioName.setText(portfolio.name)
                ImageLoader.loadOptional(portfolio.image, null, binding.ivOnboardingPortfolioIcon)
                binding.tvConnectionPortfolioComingSoon.setVisibility(if (portfolio.comingSoon) 0 else 8)
            }
            26 -> {
                val data = item as AssignedWalletModel
                this.boundItem = data
                val binding = binding as ScreenLayoutBinding
                (binding.tertiaryView as AppCompatTextView).setText(data.formattedAddress)
                val placeholder = getDrawableOrNull(context, R.drawable.ic_assigned_wallet_placeholder)
                val ivImage = binding.secondaryView as AppCompatImageView
                ImageLoader.loadOptional(data.image, view = ivImage, placeholder = placeholder)
            }
            // kind 15 (from MultiTypeViewHolder2.2.kt): a DeFi investment card (DeFiSectionAdapter INVESTMENT); the rows
            // are InvestmentUIModel's (name, symbols or description with the value, health rate, debt ratio, unlock)
            15 -> {
                val data = item as InvestmentUIModel
                this.boundItem = data
                val binding = binding as DeFiInvestmentBinding
                binding.tvInvestmentTitleProtocolDetails.setText(data.name)
                binding.tvInvestmentDescriptionProtocolDetails.setText(data.description)
                binding.tvInvestmentDescriptionProtocolDetails.setVisibility(if (data.showDescription) 0 else 8)
                (binding.viewSymbolsProtocolDetails as TitleValueTextViewGroup).setTitle(data.symbolsOrDescription)
                binding.viewSymbolsProtocolDetails.setValue(data.value)
                binding.viewSymbolsProtocolDetails.setVisibility(if (data.showSymbolsOrDescription) 0 else 8)
                (binding.viewInvestmentDebtRatioProtocolDetails as TitleValueTextViewGroup).setValue(data.debtRatio)
                binding.viewInvestmentDebtRatioProtocolDetails.setVisibility(if (data.showDebtRatio) 0 else 8)
                (binding.viewInvestmentDailyUnlockAmountProtocolDetails as TitleValueTextViewGroup).setValue(data.dailyUnlockAmount)
                binding.viewInvestmentDailyUnlockAmountProtocolDetails.setVisibility(if (data.showDailyUnlockAmount) 0 else 8)
                (binding.viewInvestmentEndTimeProtocolDetails as TitleValueTextViewGroup).setValue(data.endAt)
                binding.viewInvestmentEndTimeProtocolDetails.setVisibility(if (data.showEndAt) 0 else 8)
                (binding.viewInvestmentExpiredTimeProtocolDetails as TitleValueTextViewGroup).setValue(data.expiredTime)
                binding.viewInvestmentExpiredTimeProtocolDetails.setVisibility(if (data.showExpiredTime) 0 else 8)
                (binding.viewInvestmentHealthRateProtocolDetails as TitleValueTextViewGroup).setValue(data.healthRateValue)
                binding.viewInvestmentHealthRateProtocolDetails.setVisibility(if (data.showHealthRate) 0 else 8)
                (binding.viewInvestmentUnlockTimeProtocolDetails as TitleValueTextViewGroup).setValue(data.unlockAt)
                // The divider shares the unlock time flag so it never appears without the row
                // above it.
                val showUnlockTime = data.showUnlockAt
                binding.viewInvestmentUnlockTimeProtocolDetails.setVisibility(if (showUnlockTime) 0 else 8)
                binding.viewUnlockTimeDivider.setVisibility(if (showUnlockTime) 0 else 8)
                (listener as DefiAdapter).submitList(data.assets)
            }
            // kind 10 (from MultiTypeViewHolder2.2.kt): an NFT collection's asset row (AssetAdapter): name,
            // list price with the currency's icon, its worth in money, the image padded on three sides.
            10 -> {
                val data = item as app.nft.model.NFTAssetModel
                this.boundItem = data
                val binding = binding as app.ui.binding.NftAssetBinding
                binding.tvNftAssetName.setText(data.name)
                binding.tvNftAssetPrice.setText(data.listPrice)
                binding.tvNftAssetValue.setText(data.priceFiat)
                val ivImage = binding.ivNftAssetImage
                ImageLoader.loadOptional(data.image, view = ivImage)
                val padding = data.imagePadding
                // Padding on three sides only; the bottom is always 0.
                ivImage.setPadding(padding, padding, padding, 0)
                ImageLoader.loadOptional(data.currencyLogo, view = binding.ivNftAssetCurrencyIcon)
            }
            // kind 12: an NFT collection's owner (subtitle/valueText/logoUrl
            // are NFTOwnerModel's position/tokenCount/logo; titleView the name, valueView1 the
            // rank, valueView2 the address under an ENS name, valueView3 the tokens held)
            12 -> {
                val data = item as NFTOwnerModel
                this.boundItem = data
                val binding = binding as StatsRowBinding
                binding.titleView.setText(data.name)
                binding.valueView1.setText(data.position)
                val tvSubName = binding.valueView2
                tvSubName.setVisibility(if (data.showSubName) 0 else 8)
                tvSubName.setText(data.subName)
                binding.valueView3.setText(data.tokenCount)
                ImageLoader.loadImage(data.logo, binding.iconView)
            }
            // kind 23 (from MultiTypeViewHolder2.2.kt): a coin of the DeFi coin list (DefiCoinAdapter's coin row:
            // titleView the name, valueView1 the total, valueView2 the amount, valueView3 its currency)
            23 -> {
                val data = item as DefiCoinModel
                this.boundItem = data
                val binding = binding as StatsRowBinding
                binding.rootLayout.setSelected(data.isSelected)
                binding.titleView.setText(data.coin.name)
                binding.valueView1.setText(data.formattedTotal)
                val tvAmount = binding.valueView2
                tvAmount.setText(data.formattedAmount)
                // Amount and its currency share one flag so they show or hide together.
                tvAmount.setVisibility(if (data.showFormattedAmount) 0 else 8)
                val tvAmountCurrency = binding.valueView3
                tvAmountCurrency.setText(data.formattedAmountCurrency)
                tvAmountCurrency.setVisibility(if (data.showFormattedAmount) 0 else 8)
                val iconUrl = data.coin.iconUrl
                val ivCoin = binding.iconView
                val symbol = data.coin.symbol
                ImageLoader.loadOptional(iconUrl, view = ivCoin, placeholder = CoinIconResolver.createPlaceholder(context, symbol))
            }
            // kind 24 (from MultiTypeViewHolder2.2.kt): a trending coin of the DeFi coin list (DefiCoinAdapter's
            // icon-and-symbol row)
            // kind 11 (from MultiTypeViewHolder2.2.kt): an NFT collection's link in its links sheet
            11 -> {
                val data = item as com.fenmetix.crypto.nft.model.NFTCollectionUrlModel
                this.boundItem = data
                val binding = binding as IconLabelBinding
                binding.labelView.setText(data.name)
                ImageLoader.loadImage(data.logo, binding.iconView)
            }
            24 -> {
                val data = item as DefiCoinModel
                this.boundItem = data
                val binding = binding as IconLabelBinding
                binding.labelView.setText(data.coin.symbol)
                val iconUrl = data.coin.iconUrl
                val ivCoin = binding.iconView
                val symbol = data.coin.symbol
                ImageLoader.loadOptional(iconUrl, view = ivCoin, placeholder = CoinIconResolver.createPlaceholder(context, symbol))
            }
            // kind 20: a parent's sub-portfolio row (EditParentSubsAdapter)
            20 -> {
                val data = item as com.fenmetix.crypto.portfolio.edit.parent.EditSubPortfolioModel
                this.boundItem = data
                val binding = binding as PageBinding
                (binding.nameView as AppCompatTextView).setText(data.portfolioModel.name)
                (binding.detailView as AppCompatTextView).setText(data.formattedPrice)
                val tvAddress = binding.subtitleView as AppCompatTextView
                tvAddress.setText(data.portfolioModel.formattedWalletAddress)
                tvAddress.setVisibility(if (data.showAddress) 0 else 8)
                val image = data.portfolioModel.image
                if (image != null) {
                    val ivPortfolio = binding.iconView as AppCompatImageView
                    ImageLoader.loadImage(image, ivPortfolio)
                }
            }
            // kind 27 (from MultiTypeViewHolder2.2.kt): a wallet of the sign-in wallet chooser (ListItemsAdapter)
            27 -> {
                val data = item as ElriBexChooserModel
                this.boundItem = data
                val binding = binding as IconLabelBinding
                binding.labelView.setText(data.name)
                val logo = data.logo
                val ivIcon = binding.iconView
                // Logo URL and drawable resource are both applied when present. The resource is
                // set last, after the load call is issued.
                if (logo != null) {
                    val logoUrl = data.logo
                    ImageLoader.loadImage(logoUrl, ivIcon)
                }
                val drawableRes = data.drawableRes
                if (drawableRes != null) {
                    ivIcon.setImageResource(drawableRes.toInt())
                }
            }
            // kind 29: a portfolio of the connect-and-merge sheet
            29 -> {
                val data = item as PortfolioConnectAndMergeModel
                this.boundItem = data
                val binding = binding as ItemMyPortfoliosBinding
                binding.tvItemMyPortfoliosName.setText(data.name)
                binding.tvItemMyPortfoliosPrice.setText(data.price)
                val image = data.image
                if (image != null) {
                    ImageLoader.loadImage(image, binding.ivItemMyPortfolios)
                }
            }
            // kind 28: a wallet of the connection errors sheet
            // (teltara.ConnectionAdapter; ToggleTextBinding's text is the row's address)
            28 -> {
                val data = item as ConnectionErrorModel
                this.boundItem = data
                val binding = binding as ToggleTextBinding
                // The address is shortened before display; null is passed for the optional second
                // argument.
                binding.desktopText.setText(data.formattedAddress.shortenAddress(null))
            }
        }
    }

    /** The Portfolio page's action row item: a tap hands the action to the page's PortfolioFragmentConsumer kind 6 (CallbackDispatcher kind 12). */
    constructor(binding: ProfitItemBinding, onPortfoliosActionClickListener: app.portfolio.ui.PortfolioFragmentConsumer) : super(binding) {
        this.viewType = 5
        this.binding = binding
        this.listener = onPortfoliosActionClickListener
        val tvAction = binding.titleText as AppCompatTextView
        tvAction.setOnClickListener { app.callbacks2.CallbackDispatcher(this, 12).invoke(it) }
    }

    /**
     * An NFT collection's owner row (portfolio.nft.adapter.PriceListAdapter's
     * rows): a tap hands the owner's address to [clickListener] (CallbackDispatcher kind 17).
     */
    constructor(binding: StatsRowBinding, clickListener: SolteVikCallbacks) : super(binding) {
        this.viewType = 12
        this.binding = binding
        this.listener = clickListener
        val root = binding.rootLayout
        root.setOnClickListener { app.callbacks2.CallbackDispatcher(this, 17).invoke(it) }
    }

    /** A coin row of the DeFi coin list (DefiCoinAdapter): a tap hands [onItemClickListener] the bound coin. */
    /** A list's loading row (viewType 22, MixedItemsAdapter): [listener] asks for the next page once the row shows. */
    /** The history's loading row (HistoryCallbacks, kind 2): its listener loads the next page. */
    constructor(binding: app.ui.binding.AnimationBinding, listener: app.dispatch.EventDispatcher?, viewType: Int) : super(binding) {
        this.viewType = viewType
        this.binding = binding
        this.listener = listener
    }

    constructor(binding: app.ui.binding.EmptyStateBinding, listener: () -> Unit, viewType: Int) : super(binding) {
        this.viewType = viewType
        this.binding = binding
        this.listener = listener
    }

    constructor(binding: StatsRowBinding, onItemClickListener: (DefiCoinModel) -> Unit) : super(binding) {
        this.viewType = 23
        this.binding = binding
        this.listener = onItemClickListener
        // (R8's h_2(this, 25): the listener gets the bound coin)
        binding.rootLayout.setOnClickListener { onItemClickListener(boundItem as DefiCoinModel) }
    }

    /** A trending coin row of the DeFi coin list (DefiCoinAdapter): a tap hands [onItemClickListener] the bound coin. */
    /** A link row of the NFT collection links sheet (kind 11): a tap hands [clickListener] the bound link. */
    constructor(binding: IconLabelBinding, clickListener: app.callbacks2.CallbackDispatcher) : super(binding) {
        this.viewType = 11
        this.binding = binding
        this.listener = clickListener
        // (CallbackDispatcher(this, 16): the listener gets the bound link)
        binding.rootLayout.setOnClickListener { app.callbacks2.CallbackDispatcher(this, 16).invoke(it) }
    }

    constructor(binding: IconLabelBinding, onItemClickListener: (DefiCoinModel) -> Unit) : super(binding) {
        this.viewType = 24
        this.binding = binding
        this.listener = onItemClickListener
        // (R8's h_2(this, 26): the listener gets the bound coin)
        binding.rootLayout.setOnClickListener { onItemClickListener(boundItem as DefiCoinModel) }
    }

    /** A wallet row of the wallet chooser (ListItemsAdapter): a tap hands [onItemClickListener] the bound wallet. */
    constructor(binding: IconLabelBinding, onItemClickListener: ElriBexChooserObserver) : super(binding) {
        this.viewType = 27
        this.binding = binding
        this.listener = onItemClickListener
        val root = binding.rootLayout
        root.setOnClickListener { LambdaDispatcher(this, 5).invoke(it) }
    }

    /** A portfolio row of the connect-and-merge sheet: a tap hands its id to [itemClickListener] (LambdaDispatcher 10). */
    constructor(binding: ItemMyPortfoliosBinding, itemClickListener: LambdaDispatcher) : super(binding) {
        this.viewType = 29
        this.binding = binding
        this.listener = itemClickListener
        val root = binding.layoutItemMyPortfolios
        root.setOnClickListener { LambdaDispatcher(this, 10).invoke(it) }
    }

    /** A wallet row of the connection errors sheet (teltara.ConnectionAdapter): a tap hands [onItemClick] the bound error (LambdaDispatcher 9). */
    constructor(binding: ToggleTextBinding, onItemClick: ConnectionErrorClickListener) : super(binding) {
        this.viewType = 28
        this.binding = binding
        this.listener = onItemClick
        val root = binding.rootView
        root.setOnClickListener { LambdaDispatcher(this, 9).invoke(it) }
    }

    /**
     * Only the delete icon is clickable in this variant, not the whole row.
     */
    /** A transaction alert type's row (TransactionAlertTypesAdapter): [toggleListener] gets its id and the switch's state. */
    constructor(binding: ScreenLayoutBinding, toggleListener: (String, Boolean) -> Unit) : super(binding) {
        this.viewType = 9
        this.binding = binding
        this.listener = toggleListener
    }

    /**
     * The pair picker's pair row (PriveLiaAdapter): a tap hands the bound pair to [selectPriveLiaListener]
     * (PriveLiaCallback kind 4; CallbackDispatcher(this, 24)).
     */
    constructor(binding: IconTextRowBinding, selectPriveLiaListener: PriveLiaCallback) : super(binding) {
        this.viewType = 13
        this.binding = binding
        this.listener = selectPriveLiaListener
        binding.rootLayout.setOnClickListener { app.callbacks2.CallbackDispatcher(this, 24).invoke(it) }
    }

    /**
     * A connection row of onboarding's connection list (ListItemAdapter): a tap hands the bound exchange or
     * wallet to [onPortfolioClickListener] (PortfolioClickAction(this, 24): clicks.ClickListener kind 24).
     * Its bind branch is kind 18 above.
     */
    constructor(binding: ItemOnboardingPortfolioBinding, onPortfolioClickListener: OnboardingConnectionHandlers) : super(binding) {
        this.viewType = 18
        this.binding = binding
        this.listener = onPortfolioClickListener
        binding.layoutOnboardingPortfolio.setOnClickListener(clicks.ClickListener(this, 24))
    }

    /** A coin's top trader (kind 16): a tap hands [clickListener] the trader's address (it opens the wallet explorer). */
    constructor(binding: DashboardBinding2, clickListener: TopTradersStateObserver) : super(binding) {
        this.viewType = 16
        this.binding = binding
        this.listener = clickListener
        // (R8's ClickHandler(this, 15): the listener gets the bound trader's address)
        binding.rootView.setOnClickListener { (boundItem as? CoinTopTraderModel)?.let { clickListener(it.address) } }
    }

    /**
     * A coin row of the exit-strategy setup (UserGoalAdapter). The row's tap opens the coin's exit-price sheet
     * (SetUpLorreVikCallback kind 6) with the bound coin.
     */
    constructor(binding: DashboardBinding2, clickListener: SetUpLorreVikCallback) : super(binding) {
        this.viewType = 21
        this.binding = binding
        this.listener = clickListener
        // (R8's StrategyClickAction(this, 14) is app.ui.callbacks2.LambdaDispatcher 14: the listener gets the bound item)
        binding.rootView.setOnClickListener { app.ui.callbacks2.LambdaDispatcher(this, 14).invoke(it) }
    }

    /**
     * The checkbox and the row each get their own handler, so checking the box and tapping the row
     * reach the listener separately. (The trending wallet row of dalmetix.WalletListAdapter, kind 19 above:
     * [onCheckChanged] gets the bound wallet and its new state; a tap on the row toggles the box.)
     */
    constructor(binding: app.ui.binding.PortfolioItemBinding, onCheckChanged: app.ui.callbacks.ActionHandler) : super(binding) {
        this.viewType = 19
        this.binding = binding
        this.listener = onCheckChanged
        (binding.header as androidx.appcompat.widget.AppCompatCheckBox).setOnCheckedChangeListener(app.ui.callbacks.CheckedChangeListener(this, 6))
        (binding.rootView as androidx.constraintlayout.widget.ConstraintLayout).setOnClickListener(app.account.ClickRouter(this, 5))
    }

    constructor(binding: ScreenLayoutBinding, deleteListener: AssignedWalletsCallback) : super(binding) {
        this.viewType = 26
        this.binding = binding
        this.listener = deleteListener
        val ivDelete = binding.contentView as AppCompatImageView
        // The listener gets the bound wallet's full address (LambdaDispatcher kind 3).
        ivDelete.setOnClickListener { LambdaDispatcher(this, 3).invoke(it) }
    }

    /**
     * PortfolioAdapter's coin row (kind 0 of MultiTypeViewHolder2.2.kt): a tap on the row hands
     * [onClick] the bound asset (CallbackDispatcher(this, 8)). Its bind branch is kind 0 above.
     */
    /**
     * A portfolio row of the coin holdings (kind 14 above, app.coindetails.holdings.ItemAdapter): a tap hands
     * the portfolio's id to [onItemClick] (R8's CallbackDispatcher(this, 25)).
     */
    constructor(binding: app.ui.binding.IconStatsBinding, onItemClick: (Any?) -> Unit) : super(binding) {
        this.viewType = 14
        this.binding = binding
        this.listener = onItemClick
        binding.root.setOnClickListener { app.callbacks2.CallbackDispatcher(this, 25).invoke(it) }
    }

    constructor(binding: DetailCardBinding, onClick: (Any?) -> Unit) : super(binding) {
        this.viewType = 0
        this.binding = binding
        this.listener = onClick
        (binding.root as FrameLayout).setOnClickListener { app.callbacks2.CallbackDispatcher(this, 8).invoke(it) }
    }

    /**
     * PortfolioAdapter's hide-balances row (kind 1): its button calls [onHideBalancesClick]
     * (CallbackDispatcher(this, 9)). Its bind branch is kind 1 above.
     */
    /**
     * An NFT collection's asset row (portfolio.nft.adapter.AssetAdapter, kind 10 above); [handler] is the
     * assets page's NftAssetsLambda. A tap opens the asset's page (FragmentCallback
     * kind 7 with the page's view model).
     */
    constructor(binding: app.ui.binding.NftAssetBinding, handler: app.nft.NftAssetsLambda) : super(binding) {
        this.viewType = 10
        this.binding = binding
        this.listener = handler
        binding.root.setOnClickListener {
            val asset = boundItem as? app.nft.model.NFTAssetModel ?: return@setOnClickListener
            app.callbacks2.FragmentCallback(7, handler.target, handler.target.viewModel)(asset.id)
        }
    }

    /**
     * A DeFi investment card (DeFiSectionAdapter INVESTMENT, kind 15 above): its assets go to a nested DefiAdapter
     * of asset rows; the health rate and debt ratio titles open their links (InvestmentClickAction).
     */
    constructor(binding: DeFiInvestmentBinding) : super(binding) {
        this.viewType = 15
        this.binding = binding
        // The nested adapter is created once per holder and reused across rebinds; bind only
        // submits new items to it.
        this.listener = DefiAdapter(MultiTypeDiffCallback(2), 2)
        (binding.rvInvestmentProtocolDetails as RecyclerView).setAdapter(this.listener as RecyclerView.Adapter<*>)
        val healthRateClickAction = InvestmentClickAction(this, 0)
        (binding.viewInvestmentHealthRateProtocolDetails as TitleValueTextViewGroup).setOnTitleClickListener(healthRateClickAction)
        val debtRatioClickAction = InvestmentClickAction(this, 1)
        (binding.viewInvestmentDebtRatioProtocolDetails as TitleValueTextViewGroup).setOnTitleClickListener(debtRatioClickAction)
    }

    constructor(binding: ButtonTextBinding, onHideBalancesClick: () -> Unit) : super(binding) {
        this.viewType = 1
        this.binding = binding
        this.listener = onHideBalancesClick
        binding.saveBtn.setOnClickListener { app.callbacks2.CallbackDispatcher(this, 9).invoke(it) }
    }

    /**
     * The receive screen's additional field row (kind 6): only the value text is clickable, so copying targets
     * the field value rather than the whole row (CallbackDispatcher 13 hands it to [copyClickListener]).
     */
    constructor(binding: DualTextBinding, copyClickListener: app.portfolio.ui.PortfolioReceiveCallback) : super(binding) {
        this.viewType = 6
        this.binding = binding
        this.listener = copyClickListener
        val tvValue = binding.secondaryText
        tvValue.setOnClickListener { app.callbacks2.CallbackDispatcher(this, 13).invoke(it) }
    }

    /** The receive coin picker's row (kind 7): a tap hands [itemClick] the bound coin. */
    constructor(binding: PageBinding, itemClick: app.portfolio.ui.SelectReceiveCoinCallback) : super(binding) {
        this.viewType = 7
        this.binding = binding
        this.listener = itemClick
        // (ItemClickAction is app.dispatch2.ClickHandler: kind 14 hands the listener the bound coin)
        (binding.rootView as ConstraintLayout).setOnClickListener(app.dispatch2.ClickHandler(this, 14))
    }

    /** The receive network picker's row (kind 8): a tap hands [itemClick] the bound network. */
    constructor(binding: IconLabelBinding, itemClick: app.portfolio.ui.SelectReceiveNetworkCallback) : super(binding) {
        this.viewType = 8
        this.binding = binding
        this.listener = itemClick
        // (ItemClickAction is app.dispatch2.ClickHandler: kind 15 hands the listener the bound network)
        binding.rootLayout.setOnClickListener(app.dispatch2.ClickHandler(this, 15))
    }

    /** A parent's sub-portfolio row (kind 20): a tap hands [itemClickListener] the row's portfolio (ClickRouter kind 10). */
    constructor(binding: PageBinding, itemClickListener: app.subportfolio.SubPortfolioClickListener) : super(binding) {
        this.viewType = 20
        this.binding = binding
        this.listener = itemClickListener
        val clickAction = app.account.ClickRouter(this, 10)
        (binding.rootLayout as ConstraintLayout).setOnClickListener(clickAction)
    }
}
