package app.fenmetix.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.fenmetix.crypto.R

/**
 * The rounded box around one of the NFT asset page's stat items (floor price, rarity, last sale), which
 * NftAssetDetailsHandler kind 6 adds its item's view to.
 */
class NftAssetStatsView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        setBackgroundResource(R.drawable.bg_nft_asset_stat)
        val padding = Math.round(8 * resources.displayMetrics.density)
        setPadding(padding, padding, padding, padding)
    }
}
