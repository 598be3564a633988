package app.callbacks2

import com.fenmetix.crypto.coin_details.coin_overview.BullMarketInfoViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The bull-market sheet's reload after Buy (BullMarketInfoClickListener):
 * the description is asked for again.
 */
class BullMarketInfoLoader(private val viewModel: BullMarketInfoViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.reload()
    }
}
