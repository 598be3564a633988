package app.callbacks2

import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_overview.BullMarketInfoBottomSheetFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * A price typed in the bull-market sheet (BullMarketInfoClickListener):
 * once typing pauses, the sheet tells the rise from today's price it needs and whether it is above
 * the bull-market price; an empty text clears the line, a price of 0 or text that is no number is
 * refused.
 */
class BullMarketPriceInputHandler(
    private val text: String,
    private val fragment: BullMarketInfoBottomSheetFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(300)
        val binding = fragment.binding ?: return
        val message = binding.notifyMessage
        if (text.isBlank()) {
            message.text = ""
            return
        }
        val vm = fragment.viewModel
        val rise = text.trim().toDoubleOrNull()?.let { vm.riseTo(it) }
        message.text = when {
            rise == null -> fragment.getString(R.string.bull_market_price_refused)
            text.trim().toDouble() > vm.bullMarketPrice -> fragment.getString(R.string.bull_market_price_above, rise)
            else -> fragment.getString(R.string.bull_market_price_rise, rise)
        }
    }
}
