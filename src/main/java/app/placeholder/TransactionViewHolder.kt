/*
 * Binds a transaction model into a profit row: type label, coin value and profit or loss, address
 * and status line, icons and an optional NFT grid. Click listeners are attached once in init
 * through TransactionClickListener, which reads boundItem when a click happens, so bind has to
 * store the model before clicks are handled. Because rows are recycled, bind sets visibility
 * whether or not each piece of data is present, so views from a previous item stay hidden.
 */
package app.placeholder

import android.content.res.ColorStateList
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.CoinIconResolver
import app.analytics.AppPreferences
import app.analytics.dpToPixels
import app.analytics.hideView
import com.fenmetix.crypto.R
import extensions.resolveThemeColor
import app.analytics.setOnClickAction as setClickListener
import app.analytics.showView
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.onboarding2.OnboardingAdapter
import app.ui.binding.ProfitItemBinding
import app.ui.decoration.SpacingItemDecoration
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel

class TransactionViewHolder(
    internal val binding: ProfitItemBinding,
    internal val onItemClick: (TransactionModel) -> Unit,
    internal val onRetryClick: (() -> Unit)?,
    internal val onAddressClick: ((String) -> Unit)?
) : BaseViewHolder<ProfitItemBinding, Any>(binding) {

    /**
     * Listeners are attached once for each holder, not on every bind. The numbers match the cases
     * in TransactionClickListener: 0 is the row, 1 the address, 2 the sub-placeholder and 3 the
     * info icon.
     */
    init {
        binding.getRoot().setClickListener(TransactionClickListener(this, 0))
        val secondaryBinding = binding.secondaryView

        secondaryBinding.tvTransactionAddress.setClickListener(TransactionClickListener(this, 1))
        secondaryBinding.tvTransactionSubPlaceholder.setClickListener(TransactionClickListener(this, 2))
        secondaryBinding.ivTransactionInfoIcon.setClickListener(TransactionClickListener(this, 3))
    }

    override fun bind(item: Any) {
        val model = item as TransactionModel
        // The model is stored first because shouldFlipValues and the click listeners read
        // boundItem.
        this.boundItem = model

        val secondaryBinding = binding.secondaryView

        secondaryBinding.dividerView.text = model.type
        // viewAlpha dims these texts and, further down, the whole content layout as well.
        secondaryBinding.tvTransactionPrice.alpha = model.mainComponent.viewAlpha

        secondaryBinding.subtitleText.alpha = model.mainComponent.viewAlpha
        secondaryBinding.profitLossText.alpha = model.mainComponent.viewAlpha

        model.coinData?.let { nonNullCoinData ->
            val coinDetailContext = context

            secondaryBinding.tvTransactionPrice.text = nonNullCoinData.currentValueFormatted
            secondaryBinding.subtitleText.text = nonNullCoinData.symbol
            var updatedLossTextColorAttr = resolveThemeColor(nonNullCoinData.lossTextColorAttr, coinDetailContext, true)
            secondaryBinding.profitLossText.apply {
                currentValueBackgroundTint = currentValueBackgroundTint
                currentValueTextColor = updatedLossTextColorAttr
            }
            // The flipped indicator is tinted green when the count is zero or more, and otherwise
            // with the coin's loss color; a count of -3 uses lossTextColorAttr.
            secondaryBinding.ivTransactionProfitLossFlipped.backgroundTintList =
                ColorStateList.valueOf(
                    resolveThemeColor(
                        if (nonNullCoinData.count >= 0) com.fenmetix.crypto.R.attr.colorGreen else nonNullCoinData.lossTextColorAttr,
                        coinDetailContext,
                        true
                    )
                )
            secondaryBinding.profitLossText.setProfitLoss(nonNullCoinData.count, "${nonNullCoinData.formattedCount} ${nonNullCoinData.symbol}")
        }

        secondaryBinding.subtitleText.visibility = if (model.showSymbol) View.VISIBLE else View.GONE

        // When flipping is on, the plain price and profit views become INVISIBLE and the flipped
        // views show in their place. INVISIBLE keeps their space, so the row layout does not
        // shift.
        if (model.showCoinData) {
            val shouldShow = !shouldFlipValues()
            secondaryBinding.tvTransactionPrice.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
            secondaryBinding.ivTransactionPriceFlipped.visibility = if (shouldShow) View.INVISIBLE else View.VISIBLE
            secondaryBinding.profitLossText.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
            secondaryBinding.ivTransactionProfitLossFlipped.visibility = if (shouldShow) View.INVISIBLE else View.VISIBLE
        } else {
            secondaryBinding.tvTransactionPrice.hideView()
            secondaryBinding.ivTransactionPriceFlipped.hideView()
            secondaryBinding.profitLossText.hideView()
            secondaryBinding.ivTransactionProfitLossFlipped.hideView()
        }

        val transactionMainData = model.mainComponent
        // The address shows only when there is both a formatted address and a sub-placeholder; an
        // address alone stays hidden.
        val isAddressVisible = model.formattedAddress != null && transactionMainData.subPlaceholderRes != null

        if (isAddressVisible) {
            secondaryBinding.tvTransactionAddress.text = model.formattedAddress
        }

        transactionMainData.subPlaceholderRes?.let { placeholderRes ->
            secondaryBinding.tvTransactionSubPlaceholder.text = context.getString(placeholderRes)
        }
        transactionMainData.subIconRes?.let { subIcon ->
            secondaryBinding.ivTransactionProfitLossIcon.setImageResource(subIcon)
        }

        secondaryBinding.ivTransactionProfitLossIcon.visibility = if (transactionMainData.subIconRes != null) View.VISIBLE else View.GONE
        secondaryBinding.tvTransactionSubPlaceholder.visibility = if (transactionMainData.subPlaceholderRes != null) View.VISIBLE else View.GONE
        secondaryBinding.tvTransactionSubPlaceholder.setTextColor(resolveThemeColor(transactionMainData.subPlaceholderColor, context, true))
        secondaryBinding.tvTransactionAddress.visibility = if (isAddressVisible) View.VISIBLE else View.GONE
        // Failed transactions show the info icon, whose click runs the retry callback, and pending
        // transactions show the progress bar.
        secondaryBinding.ivTransactionInfoIcon.visibility = if (transactionMainData.isFailed) View.VISIBLE else View.GONE
        secondaryBinding.progressBarTransactionPending.visibility = if (transactionMainData.isPending) View.VISIBLE else View.GONE

        secondaryBinding.contentLayout.alpha = model.mainComponent.viewAlpha

        // Icon sources are tried in order: loaded icons, then a placeholder generated from the
        // coin symbol, then the static placeholder drawable. Clearing the background removes a
        // static placeholder left on a recycled row.
        if (model.mainComponent.coinIcons.isNotEmpty()) {
            secondaryBinding.ivTransactionIcon.setBackgroundResource(0)
            ImageLoader.loadCenterCrop(model.mainComponent.coinIcons[0], secondaryBinding.ivTransactionIcon)
            if (model.mainComponent.showSubCoin) {
                // showSubCoin needs at least two icons, because index 1 is read here.
                ImageLoader.loadCenterCrop(model.mainComponent.coinIcons[1], secondaryBinding.ivTransactionSubIcon)
            }
        } else if (model.coinData != null) {
            secondaryBinding.ivTransactionIcon.setBackgroundResource(0)
            secondaryBinding.ivTransactionIcon.setImageDrawable(
                CoinIconResolver.createPlaceholder(itemView.context, model.coinData.symbol)
            )
        } else {
            secondaryBinding.ivTransactionIcon.setBackgroundResource(R.drawable.home_coin_placeholder)
        }

        // mainIconSize is in dp and is applied to both width and height, so the icon is square.
        secondaryBinding.ivTransactionIcon.layoutParams =
            secondaryBinding.ivTransactionIcon.layoutParams.apply {
                width = context.dpToPixels(model.mainComponent.mainIconSize)
                height = context.dpToPixels(model.mainComponent.mainIconSize)
            }

        // This uses the same condition as the sub-icon load above, so the sub-icon shows only when
        // an image was requested for it.
        secondaryBinding.ivTransactionSubIcon.visibility =
            if (model.mainComponent.coinIcons.isNotEmpty() && model.mainComponent.showSubCoin) View.VISIBLE else View.GONE

        if (model.mainComponent.showNFTs) {
            binding.recyclerView.showView()
            binding.recyclerView.let { recyclerView ->
                (recyclerView.layoutManager as GridLayoutManager).spanCount =
                    model.mainComponent.nftsSpanCount

                recyclerView.adapter = OnboardingAdapter(
                    model.mainComponent.nftAssets,
                    3
                )
                // Spacing is added only for a two-column grid. The count check keeps a recycled
                // row from stacking decorations, and any other span count removes the first
                // decoration.
                if (model.mainComponent.nftsSpanCount == 2) {
                    if (recyclerView.itemDecorationCount == 0) {
                        recyclerView.addItemDecoration(SpacingItemDecoration(recyclerView.context.dpToPixels(16), false))
                    }
                } else if (recyclerView.itemDecorationCount > 0) {
                    recyclerView.removeItemDecorationAt(0)
                }
            }
        } else {
            binding.recyclerView.hideView()
            // Clearing the adapter releases the previous row's NFT list while the grid is hidden.
            binding.recyclerView.adapter = null
        }
    }

    /**
     * Returns true only for non-explorer transactions when both the value-flip and percent-flip
     * preferences are on. It reads boundItem, so it works only after bind has stored the model.
     */
    private fun shouldFlipValues(): Boolean {
        val transaction = boundItem as TransactionModel
        return !transaction.isExplorer && AppPreferences.isValuesFlipEnabled && AppPreferences.isPercentFlipEnabled
    }

}
