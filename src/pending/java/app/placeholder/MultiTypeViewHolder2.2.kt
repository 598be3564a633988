package app.placeholder

import app.callbacks2.MultiTypeDiffCallback
import app.callbacks2.DefiAdapter
import app.callbacks2.CallbackDispatcher

import app.portfolio.model.PortfolioTransactionAlertTypeModel
import app.portfolio.model.PortfolioTransactionAlertModel
import app.portfolio.model.PortfoliosActionModel
import app.portfolio.model.OpenOrdersModel
import app.portfolio.model.OpenPositionModel
import app.portfolio.model.PortfolioHideBalancesModel

import app.holdings.HoldingsPortfolioModel

import app.binding.LayoutBinding

import app.ui.binding.DualTextBinding
import app.ui.binding.DeFiInvestmentBinding
import app.ui.binding.ToggleTextBinding
import app.ui.binding.ButtonTextBinding
import app.ui.binding.ButtonLabelBinding
import app.ui.binding.CheckTextBinding
import app.ui.binding.IconTextRowBinding
import app.ui.binding.StatsRowBinding
import app.ui.binding.IconLabelBinding
import app.ui.binding.IconStatsBinding
import app.ui.binding.DetailCardBinding
import app.ui.binding.ScreenLayoutBinding
import app.ui.binding.SwitchLayoutBinding
import app.ui.binding.CoinCardBinding
import app.ui.binding.DashboardBinding2
import app.ui.binding.EmptyStateBinding
import app.ui.binding.AnimationBinding
import app.ui.binding.PortfolioItemBinding
import app.ui.binding.PageBinding
import app.ui.binding.NftAssetBinding

import app.analytics.CoinIconResolver
import app.analytics.AppPreferences
import app.analytics.hideView
import app.analytics.dpToPixels
import app.analytics.resolveThemeColor
import app.analytics.setCompoundDrawablesWithIcons
import app.analytics.setMargins
import app.analytics.setPaddingDefaults
import app.analytics.setOnClickListener
import app.analytics.shortenAddress
import app.analytics.getDrawableOrNull


import app.portfolio.ui.PortfoliosActionListener

import app.nft.model.NFTAssetModel

import app.image.ImageLoader

import app.holders.BaseViewHolder


import app.privelia.PriveLiaListItem
import app.defi.InvestmentUIModel
import app.portfolio4.PortfolioItem
import app.callback.TrendingWalletModel2
import app.zenrevo.NftCollectionLoadingModel
import app.defi3.SwapRateModel
import app.history.PortfolioHistoryHolder
import app.portfolio3.PortfolioHistoryViewModel
import app.res.Drawables
import app.common.Action
import app.common.ClickCallback
import app.coinlist.CoinClickListener
import app.actions.ItemClickAction
import clicks.InvestmentClickAction
import app.clicks.ViewClickAction
import app.dispatch2.ClickHandler
import app.transactions.CheckChangeListener
import app.transactions.CheckedChangeAction
import app.strategy.StrategyClickAction
import app.rates.RateClickListener
import app.nftassets.NftAssetClickListener
import app.connection.ConnectionErrorClickListener
import app.subportfolio.SubPortfolioClickListener
import app.privelia.PriveLiaListener
import app.chart.ChartItemClickListener
import app.portfoliolist.PortfolioDeleteListener

import android.content.res.ColorStateList
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.defi.model.DefiCoinModel
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import com.fenmetix.crypto.nft.model.NFTCollectionUrlModel
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.ConnectionErrorModel
import com.fenmetix.crypto.portfolio.defi.TitleValueTextViewGroup
import com.fenmetix.crypto.portfolio.edit.parent.EditSubPortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.AdditionalFieldModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioConnectAndMergeModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveCoinModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveNetworkModel
import com.fenmetix.crypto.usergoal.custom_view.ExitPricesLayout
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import com.fenmetix.crypto.util.widgets.ProfitLossTextView

// The rest of MultiTypeViewHolder2: every view type not yet in the build (MultiTypeViewHolder2.kt; kind 2, the
// history's loading row, and kind 11, an NFT collection link (IconLabelBinding + CallbackDispatcher) with its
// constructor, stand there).
// They wait for their lists' models, bindings and listeners; each goes back into MultiTypeViewHolder2
// as its list lands, then this file is deleted. No built list constructs any of these constructors
// (their lists and listeners are pending or in no file, e.g. app.portfolio.ui.PortfolioReceiveCallback (pending),
// app.defi3.SwapRateModel (in no file; the built swap sheet has another form); the constructors taking the
// built app.callbacks2.CallbackDispatcher compile but no built list makes them).
// Kinds 3 (the open order row: its fields are databinding.OpenOrderBinding's ivOpenOrdersCoin ...
// tvOpenOrdersStopPriceValue, R8 calls the binding IconTextRowBinding) and 4 (the open position row, DetailCardBinding) do
// what kinds 26/27 of the built app.placeholder.MultiTypeViewHolder do for adapters.OpenOrdersAdapter /
// PortfolioHeaderAdapter (which construct MultiTypeViewHolder(binding, onClick)). Building them
// needs the OpenOrdersModel / OpenPositionModel members under their built names (symbol -> coinSymbol, iconUrl ->
// iconLogo, profitValue -> sideValueProfit, dateText -> formattedDate, amountValueText -> totalText, hasStopPrice ->
// showStopPrice ...), DetailCardBinding's fields under this kind's names (secondaryIconView, amountTextView, ... in no
// built form) and app.actions.ItemClickAction kinds 12/13 (in no file).
// One view holder shared by many list item types; viewType selects how the binding is filled.
class MultiTypeViewHolder2 : BaseViewHolder {
    /**
     * Selects the bind branch and must match the binding class the constructor received; an
     * unlisted value falls to the else branch and fails its casts.
     */
    val viewType: Int
    val binding: LayoutBinding
    /**
     * Holds a different type per viewType and is cast back in bind or in click dispatch. For
     * viewType 15 it holds the nested adapter, not a click listener.
     */
    val listener: Any?

    constructor(binding: LayoutBinding, listener: Any?, viewType: Int) : super(binding) {
        this.viewType = viewType
        this.binding = binding
        this.listener = listener
    }

    // the constructors of kinds 6-8 stand in MultiTypeViewHolder2

    // The investment card's constructor (DeFiInvestmentBinding, kind 15) is in the built MultiTypeViewHolder2.

    /**
     * Each branch casts item to one model class, so items of the wrong class throw. Branch 2 alone
     * uses a safe cast and ignores other classes.
     */
    override fun bind(item: Any) {
        when (viewType) {
            3 -> {
                val data = item as OpenOrdersModel
                this.item = data
                val binding = binding as IconTextRowBinding
                val ivCoin = binding.ivOpenOrdersCoin
                val placeholder = CoinIconResolver.forSymbol(context, data.symbol)
                ImageLoader.loadIcon(data.iconUrl, ivCoin, null, placeholder, null, 20)
                val ivPortfolioIcon = binding.ivOpenOrdersPortfolioIcon as AppCompatImageView
                ImageLoader.loadIcon(data.portfolioIcon, ivPortfolioIcon, null, null, null, 28)
                val tvPortfolioName = binding.tvOpenOrdersPortfolioName
                tvPortfolioName.setText(data.portfolioName)
                val showPortfolio = data.showPortfolio
                // Portfolio name and icon share one flag so they appear and disappear together.
                tvPortfolioName.setVisibility(if (showPortfolio) 0 else 8)
                ivPortfolioIcon.setVisibility(if (showPortfolio) 0 else 8)
                binding.tvOpenOrdersType.setText(data.typeText)
                val tvAmount = binding.tvOpenOrdersAmount
                tvAmount.setText(data.amountText)
                // Flipped balances blank the amounts but keep their space; the flipped icons are
                // GONE otherwise so they add no width.
                tvAmount.setVisibility(if (data.isBalancesFlipped) 4 else 0)
                binding.ivFlippedOpenOrdersAmount.setVisibility(if (data.isBalancesFlipped) 0 else 8)
                (binding.tvOpenOrdersProfit as ProfitLossTextView).setProfit(data.profitValue, data.profitText)
                binding.tvOpenOrdersDate.setText(data.dateText)
                binding.tvOpenOrdersPrice.setText(data.priceText)
                (binding.tvOpenOrdersFilled as AppCompatTextView).setText(data.filledText)
                val tvAmountValue = binding.tvOpenOrdersAmountValue
                tvAmountValue.setText(data.amountValueText)
                tvAmountValue.setVisibility(if (data.isBalancesFlipped) 4 else 0)
                binding.ivFlippedOpenOrdersAmountValue.setVisibility(if (data.isBalancesFlipped) 0 else 8)
                binding.tvOpenOrdersLimitPrice.setText(data.limitPriceText)
                // Without a stop price, the title and value are INVISIBLE rather than GONE,
                // keeping column alignment with rows that have one.
                val hideStopPrice = !data.hasStopPrice
                binding.tvOpenOrdersStopPriceTitle.setVisibility(if (hideStopPrice) 4 else 0)
                val tvStopPrice = binding.tvOpenOrdersStopPriceValue as AppCompatTextView
                tvStopPrice.setVisibility(if (hideStopPrice) 4 else 0)
                tvStopPrice.setText(data.stopPriceText)
            }
            4 -> {
                val data = item as OpenPositionModel
                this.item = data
                val binding = binding as DetailCardBinding
                val ivCoin = binding.secondaryIconView
                val context = context
                val placeholder = CoinIconResolver.forSymbol(context, data.coinModel.symbol)
                ImageLoader.loadIcon(data.iconLogo, ivCoin, null, placeholder, null, 20)
                val tvAmount = binding.amountTextView
                tvAmount.setText(data.amountText)
                // The icon is the inverse of the amount: one of the two always occupies the slot.
                tvAmount.setVisibility(if (data.balancesFlipped) 4 else 0)
                binding.iconView.setVisibility(if (!data.balancesFlipped) 4 else 0)
                (binding.detailView as ProfitLossTextView).setProfit(data.profitAmount, data.profitAmountText)
                binding.valueTextView.setText(data.marginValueText)
                binding.priceTextView.setText(data.entryPriceText)
                (binding.endView as AppCompatTextView).setText(data.marketPriceText)
                binding.titleTextView.setText(data.liquidityPriceText)
                (binding.bottomView as AppCompatTextView).setText(data.pairText)
                val tvPnlAmount = binding.profitTextView
                tvPnlAmount.setProfit(data.pnlValue, data.pnlText)
                tvPnlAmount.setVisibility(if (data.balancesFlipped) 4 else 0)
                val pnlFlipped = binding.flippedOverlay
                // INVISIBLE when not flipped, unlike the GONE used for the same overlay in branch
                // 0.
                pnlFlipped.setVisibility(if (data.balancesFlipped) 0 else 4)
                pnlFlipped.setBackgroundTintList(ColorStateList.valueOf(context.resolveThemeColor(data.flippedPercentTint, true)))
                (binding.profitPercentView as ProfitLossTextView).setProfit(data.profitPercent, data.profitPercentText)
            }
            // kind 5 (the Portfolio page's action row item, ShimmerItemsAdapter) is in the built MultiTypeViewHolder2
            // kinds 6-8 (the receive screen's additional field, coin and network rows) are in the built MultiTypeViewHolder2
            // kind 11 (an NFT collection link) is in the built MultiTypeViewHolder2
            // kind 12 (an NFT collection owner) is in the built MultiTypeViewHolder2
            // kind 14 (a coin holdings portfolio row) is in the built MultiTypeViewHolder2
            // kind 15 (the DeFi investment card) is in the built MultiTypeViewHolder2
            // kind 16 (a coin's top trader) is in the built MultiTypeViewHolder2
            17 -> {
                val data = item as PortfolioItem
                this.item = data
                val binding = binding as ButtonTextBinding
                binding.tvItemManagePortfoliosName.setText(data.name)
                val tvAddress = binding.tvItemManagePortfoliosAddress
                tvAddress.setVisibility(if (data.showAddress) 0 else 8)
                tvAddress.setText(data.address)
                val ivPortfolio = binding.ivItemManagePortfolios
                val imageUrl = data.imageUrl
                // A null URL skips loading, so the view keeps whatever image it already has.
                if (imageUrl != null) {
                    ImageLoader.loadIcon(imageUrl, ivPortfolio, null, null, null, 28)
                }
                // Indent is in dp and offset by 8. For example, indent 16 gives a 24 dp start
                // margin.
                val startMargin = data.indent + 8
                setMargins(ivPortfolio, dpToPixels(context, startMargin), null, null, null, 14)
            }
            // kind 20 (a parent's sub-portfolio row, EditParentSubsAdapter) is in MultiTypeViewHolder2
            // kind 22 (a list's loading row that asks for the next page) is in MultiTypeViewHolder2
            25 -> {
                val data = item as SwapRateModel
                this.item = data
                val binding = binding as DashboardBinding2
                val ivCoin = binding.iconView as AppCompatImageView
                ImageLoader.loadImage(data.iconUrl, null, ivCoin, null, null, 53)
                val rateLayout = binding.subtitleView
                rateLayout.setSelected(data.isSelected)
                // The enabled state reflects the best offer and the selected state reflects the
                // user's choice; the background can style each separately.
                rateLayout.setEnabled(data.isBestOffer)
                (binding.primaryView as AppCompatTextView).setText(data.name)
                val tvBestOffer = binding.labelView as AppCompatTextView
                tvBestOffer.setVisibility(if (data.isBestOffer) 0 else 8)
                (binding.titleView as AppCompatTextView).setText(data.rateText)
                (binding.secondaryView as AppCompatTextView).setText(data.amountText)
            }
            // kind 27 (the wallet chooser's row) stands in MultiTypeViewHolder2
            // kind 28 (the connection errors sheet's wallet) stands in MultiTypeViewHolder2
            // kind 29 (the connect-and-merge sheet's portfolio) stands in MultiTypeViewHolder2
        }
    }

    /**
     * Each constructor below fixes viewType to the branch that fills its binding and attaches the
     * click handler once, not on every bind.
     */
    constructor(binding: ScreenLayoutBinding, transactionTypeListener: CheckChangeListener) : super(binding) {
        this.viewType = 9
        this.binding = binding
        this.listener = transactionTypeListener
        val root = binding.rootLayout as ConstraintLayout
        setOnClickListener(root, CallbackDispatcher(this, 14))
    }

    constructor(binding: DashboardBinding2, onItemClickListener: RateClickListener) : super(binding) {
        this.viewType = 25
        this.binding = binding
        this.listener = onItemClickListener
        val clickAction = com.google.android.material.textfield.h_2(this, 27)
        (binding.rootLayout as ConstraintLayout).setOnClickListener(clickAction)
    }

    constructor(binding: NftAssetBinding, onNFTAssetClickListener: NftAssetClickListener) : super(binding) {
        this.viewType = 10
        this.binding = binding
        this.listener = onNFTAssetClickListener
        val clickAction = ItemClickAction(this, 19)
        binding.layoutNftAsset.setOnClickListener(clickAction)
    }

    // the constructor of kind 28 stands in MultiTypeViewHolder2

    // the constructor of kind 11 (IconLabelBinding, CallbackDispatcher) stands in MultiTypeViewHolder2

    // the constructor of kind 29 stands in MultiTypeViewHolder2

    // the constructor of kind 20 (the sub-portfolio row) stands in MultiTypeViewHolder2

    // the constructor of kind 16 (the top trader row) stands in MultiTypeViewHolder2

    constructor(binding: ButtonLabelBinding, onHideBalancesClick: Action?) : super(binding) {
        this.viewType = 1
        this.binding = binding
        this.listener = onHideBalancesClick
        val button = binding.btnPortfolioHideBalances
        setOnClickListener(button, CallbackDispatcher(this, 9))
    }

    constructor(binding: IconStatsBinding, clickListener: ChartItemClickListener) : super(binding) {
        this.viewType = 14
        this.binding = binding
        this.listener = clickListener
        val root = binding.rootLayout
        setOnClickListener(root, CallbackDispatcher(this, 25))
    }

    constructor(binding: IconTextRowBinding, itemClick: CallbackDispatcher) : super(binding) {
        this.viewType = 3
        this.binding = binding
        this.listener = itemClick
        val clickAction = ItemClickAction(this, 12)
        (binding.layoutOpenOrders as ConstraintLayout).setOnClickListener(clickAction)
    }

    // the constructor of kind 12 (an NFT collection owner row) stands in MultiTypeViewHolder2

    /**
     * Only the delete icon is wired here; tapping the rest of the row does nothing.
     */
    constructor(binding: ButtonTextBinding, deleteListener: PortfolioDeleteListener) : super(binding) {
        this.viewType = 17
        this.binding = binding
        this.listener = deleteListener
        val ivDelete = binding.ivItemManagePortfoliosDelete
        setOnClickListener(ivDelete, ClickHandler(this, 18))
    }

    constructor(binding: DetailCardBinding, itemClick: CallbackDispatcher) : super(binding) {
        this.viewType = 4
        this.binding = binding
        this.listener = itemClick
        val clickAction = ItemClickAction(this, 13)
        (binding.rootContainer as ConstraintLayout).setOnClickListener(clickAction)
    }

    // the constructor of kind 5 (ProfitItemBinding, PortfolioFragmentConsumer) stands in MultiTypeViewHolder2

    // The coin row's constructor (DetailCardBinding, kind 0) is in the built MultiTypeViewHolder2
    // (PortfolioAdapter); its bind branch 0 above still waits for the binding's field names.
}

