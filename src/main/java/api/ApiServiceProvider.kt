package api

import android.content.Context
import app.nft.NftStatsRepository
import com.google.gson.Gson

/**
 * The backend services the NFT holdings view models load from (NFTAssetsHoldingsFragment and
 * NFTAssetsHoldingsSortingDialogFragment build it on their context for their view-model factory).
 */
class ApiServiceProvider(context: Context) {
    val appContext: Context = context.applicationContext

    /** The NFT stats requests (`v2/nft/stats/...`). */
    val nftStatsRepository: NftStatsRepository by lazy { NftStatsRepository(Gson()) }
}
