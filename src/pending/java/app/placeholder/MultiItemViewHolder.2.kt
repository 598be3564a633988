/*
 * Fills an NFT tab's total row: the constructor stores the binding and two listeners, fixes
 * itemType to 1 and puts NftHeaderClickAction handlers on the total-value text (index 0) and the
 * sort icon (index 1). bind then dispatches on that itemType, so the constructor must run first.
 * The total-value text is always set. Price and asset count, with their shimmer placeholders
 * hidden, are filled only once the model is no longer loading.
 */
package app.placeholder

// The rest of the built MultiItemViewHolder (src/main/java): constructors and bind kinds whose
// lists wait in src/pending (the DeFi protocol row, kind 2, the language row, kind 6, the CSV file row, kind 5, and the analytics gauge list row, kind 7, and the discover list row, kind 8, are in the build). Each goes back into the class as its list lands.

import app.ui.adapters.BlurredItemAdapter
import basebinding.ItemBinding
import app.billing.BillingManager
import app.ui.binding.CoinCardBinding
import app.ui.binding.DashboardBinding2
import app.ui.binding.PageBinding
import callbacks.CallbackDispatcher
import app.invite.CarouselAdapterFactory
import clicks.ClickListener
import clicks.DefiClickHandler
import app.coin.risks.CoinRiskClickHandler
import app.coin.risks.CoinRiskHeaderClickHandler
import app.coin.risks.CoinRisksAction
import app.coin.risks.CoinRisksCallback
import core.Callback
import csvimport.CsvImportFileModel
import portfolio.edit.csv.CsvListUpdater
import app.defi.ProtocolUiModel
import app.ui.callbacks.ActionHandler
import defi.totalvalue.DeFiSectionListener
import app.holders.BaseViewHolder
import imageloading.loadImage
import imageloading.loadOptionalDefaultImage
import languages.ItemCallback
import app.nft.model.NFTTabTotalModel
import app.peltedor.ui2.StoryViewBinding
import nftheader.NftHeaderClickAction
import portfolioui.PortfolioItemListener
import app.callbacks3.PremiumClickListener
import protocol.ProtocolClickListener
import app.holdings.CoinRiskHeaderModel
import app.holdings.CoinRiskModel
import selection.isCombinedSelection
import textutil.resolveErrorMessage
import textutil.toDisplayName
import util.AppPreferences
import util.ListDividerDecoration
import util.getDrawableCompat
import util.hideView
import util.resolveThemeColor
import util.setBlurMask
import util.setClickListener
import util.setCompoundDrawablesWithIcons
import util.setTintColorRes
import util.showView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.ProgressBar
import android.widget.TextView
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.util.UnderlinedTextView
import com.facebook.shimmer.ShimmerFrameLayout
import eightbitlab.com.blurview.BlurView
import java.io.File

/**
 * One holder whose itemType picks the bind branch; only branch 1 appears here.
 */
class MultiItemViewHolder {
    constructor(
        binding: StoryViewBinding,
        onTotalValueByClick: DeFiSectionListener,
        onSortIconClick: DeFiSectionListener,
    ) : super(binding) {
        // Must stay 1 to match bind's only branch; any other value makes bind do nothing.
        this.itemType = 1
        this.binding = binding
        // The two DeFiSectionListener values go in separate fields, so each can be read
        // independently of the other.
        this.listener = onTotalValueByClick
        this.extra = onSortIconClick
        (binding.iconImageView as UnderlinedTextView).setClickListener(NftHeaderClickAction(this, 0))
        (binding.sortingIcon as AppCompatImageView).setClickListener(NftHeaderClickAction(this, 1))
    }

    /**
     * The item must be an NFTTabTotalModel when itemType is 1, or the cast throws.
     */
    override fun bind(item: Any) {
        when (itemType) {
            1 -> {
                val portfolioModel = item as NFTTabTotalModel
                // Stored before any view is touched, so currentItem holds the latest model even
                // while loading.
                this.currentItem = portfolioModel
                val model = binding as StoryViewBinding
                (model.iconImageView as UnderlinedTextView).text = portfolioModel.totalValueByText
                // While loading nothing here changes, so the shimmer placeholders stay visible.
                if (!portfolioModel.loading) {
                    // showView runs before the flipped check, so the setVisibility call that
                    // follows decides the final state. For example, with balancesFlipped true the
                    // price ends INVISIBLE and the sponsored icon visible.
                    val titleView = model.titleView as AppCompatTextView
                    titleView.setText(portfolioModel.price)
                    titleView.showView()
                    // Price and the flipped-balance icon swap places with INVISIBLE so the layout
                    // does not shift.
                    titleView.setVisibility(if (portfolioModel.balancesFlipped) 4 else 0)
                    (model.sponsoredImage as AppCompatImageView).setVisibility(if (portfolioModel.balancesFlipped) 0 else 4)
                    (model.sponsoredLayout as ShimmerFrameLayout).hideView()

                    // Filled together with its shimmer being hidden, so the count and its
                    // placeholder are never both shown after loading ends.
                    val sponsoredText = model.sponsoredText as AppCompatTextView
                    sponsoredText.setText(portfolioModel.assetsCount)
                    sponsoredText.showView()
                    (model.closeButton as ShimmerFrameLayout).hideView()
                }
            }
        }
    }
}
