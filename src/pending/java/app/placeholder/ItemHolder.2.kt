/*
 * Adds the NFT collection row mode. Its constructor stores the binding, the collection click
 * callback and the more-icon callback, builds an image SectionAdapter directly, and wires the
 * container and the more icon to HolderClickListener. bind handles only mode 2: it fills the name,
 * price and currency, dims the content and image grid by the model's alpha, and loads the images
 * into a grid whose column count comes from the model. It then shows either the price texts or
 * their flipped icons, never both, and does nothing for any other mode.
 */
package app.placeholder

// The rest of ItemHolder (modes 0 and 1, the holdings totals and a history day's list, stand in ItemHolder.kt):
// mode 2 (an NFT collection row, SectionAdapter, HolderClickListener) with their
// bind branches. Their bindings, adapters and click listeners (app.ui.binding.SubmitTransactionBlock,
// app.portfolio.transactions.TransactionsAdapter, app.nft.holder.HolderClickListener, app.text.StringCheck,
// app.util.ToastUtils) are in no built file and their screens are not in the build; mode 3 (the account
// limits card) stands in ItemHolder.kt. Each goes back into that file when its screen lands.


import account.limits.AccountLimitsModel
import ads.CallbackDispatcher
import app.analytics.EdgeDividerDecoration
import app.analytics.dpToPixels
import app.analytics.dpToPx
import app.analytics.getDrawableOrNull
import app.analytics.setOnClickAction
import app.billing.limits.AccountLimitsClickHandler
import app.callbacks2.DispatchingAction
import app.holdings.PortfolioHistoryTotalInfoModel
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.news.DialogIcon
import app.nft.holder.HolderClickListener
import app.ui.callbacks.ActionHandler
import app.ui.callbacks.NftCollectionsTabCallback
import app.nft.model.NFTCollectionTabModel
import app.portfolio.adapters.MarketCardAdapter
import app.portfolio.model.PortfolioHistoryModel
import app.portfolio.transactions.TransactionsAdapter
import app.text.StringCheck
import app.ui.adapters.SectionAdapter
import app.ui.binding.DualListBinding
import app.ui.binding.PortfolioItemBinding
import app.ui.binding.ScreenLayoutBinding
import app.ui.binding.SubmitTransactionBlock
import app.util.ToastUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.custom_view.TransactionHoldingsHeaderField
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView


class ItemHolder : BaseViewHolder {

    /** Binds an [NFTCollectionTabModel]. */
    constructor(
        binding: PortfolioItemBinding,
        onNFTCollectionClickListener: NftCollectionsTabCallback,
        onNFTCollectionMoreClickListener: ActionHandler,
    ) : super(binding) {
        this.mode = 2
        this.data = binding
        this.onFirstClick = onNFTCollectionClickListener
        this.onSecondClick = onNFTCollectionMoreClickListener
        // Unlike the lazy adapters, this one is created with the holder and attached again on
        // every bind.
        this.adapterHolder = SectionAdapter()

        // Kind 0 goes on the whole container, and kind 1 goes on the more icon.
        val listener = HolderClickListener(this, 0)
        (binding.container as ConstraintLayout).setOnClickListener(listener)
        val listener2 = HolderClickListener(this, 1)
        (binding.ivMore as AppCompatImageView).setOnClickListener(listener2)
    }

    override fun bind(item: Any) {
        val sectionAdapter = this.adapterHolder
        val holderData = this.data

        when (mode) {
            2 -> { // item = NFTCollectionTabModel
                val model = item as NFTCollectionTabModel
                this.boundItem = model
                val binding = holderData as PortfolioItemBinding
                // The logo is null when the model has no currency model, and that null is still
                // passed to ImageLoader.
                val logoUrl: String? = model.currencyModel?.logo
                val icon = binding.ivNftCollectionCurrencyIcon as AppCompatImageView
                val container = binding.container as ConstraintLayout
                val symbol = container.getContext()
                ImageLoader.loadCenterCropDefault(logoUrl, icon, ToastUtils.dpToPixel(symbol, 16))
                (binding.tvName as AppCompatTextView).setText(model.name)
                val item2 = binding.tvNftCollectionPrice as AppCompatTextView
                item2.setText(model.floorPrice)
                val tvFloorPriceUsd = binding.tvNftCollectionPriceFiat as AppCompatTextView
                tvFloorPriceUsd.setText(model.currency)
                // One alpha value dims both the content layout and the image grid, so the two fade
                // together.
                val f2 = model.hiddenItemAlpha
                (binding.contentLayout as ConstraintLayout).setAlpha(f2)
                val mImageRecyclerView = binding.rvImages as RecyclerView
                mImageRecyclerView.setAlpha(f2)
                val mContext = mImageRecyclerView.getContext()
                val spanCount = model.imagesSpan
                // A new GridLayoutManager with imagesSpan columns is set on each bind;
                // GridLayoutManager rejects a span below 1.
                mImageRecyclerView.setLayoutManager(GridLayoutManager(mContext, spanCount))
                val mGeneralAdapter = sectionAdapter as SectionAdapter
                mImageRecyclerView.setAdapter(mGeneralAdapter)
                val mGeneralAdapterList = model.images
                val imageList = mGeneralAdapter.items
                // Clearing and then adding swaps in the whole image list before
                // notifyDataSetChanged.
                imageList.clear()
                imageList.addAll(mGeneralAdapterList)
                mGeneralAdapter.notifyDataSetChanged()
                // Suppressing layout afterward stops the grid from scrolling or handling touch,
                // and nothing in this method turns it back off.
                mImageRecyclerView.suppressLayout(true)
                val isBalancesFlipped: Boolean = model.isBalancesFlipped
                // Visibility 4 hides a view but keeps its space, and 0 shows it. With
                // isBalancesFlipped true, both price texts hide and both flipped icons show; with
                // it false, the reverse happens.
                tvFloorPriceUsd.setVisibility(if (isBalancesFlipped) 4 else 0)
                item2.setVisibility(if (isBalancesFlipped) 4 else 0)
                // isImagesFlipped is just the negation, so the icons' visibility always mirrors
                // the texts'.
                val isImagesFlipped: Boolean = !isBalancesFlipped
                val ivBalancesNftIcon = binding.ivNftCollectionPriceFiatFlipped as AppCompatImageView
                val mKeyEventHandler = if (isImagesFlipped) 4 else 0
                ivBalancesNftIcon.setVisibility(mKeyEventHandler)
                (binding.ivNftCollectionPriceFlipped as AppCompatImageView).setVisibility(if (isImagesFlipped) 4 else 0)
            }
        }
    }
}
