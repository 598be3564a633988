package app.callbacks2

import app.ui.binding.BullMarketInfoBinding
import com.fenmetix.crypto.coin_details.coin_overview.BullMarketInfoBottomSheetFragment
import kotlinx.coroutines.delay

/**
 * Appends [text] to the sheet's text view one character at a time, waiting 30 ms between characters.
 */
suspend fun BullMarketInfoBottomSheetFragment.bullMarketTypewriter(
    text: String?,
) {
    // A null text throws here, before anything is appended.
    val chars = text!!
    var index = 0
    while (index < chars.length) {
        // The binding is read again on every pass because each delay suspends and the view may be
        // rebound meanwhile.
        val binding = this.binding!!
        binding.textView.text = String.format("%s%s", binding.textView.text, chars[index].toString())
        // No delay follows the last character, so the call returns as soon as the text is
        // complete.
        if (index < chars.length - 1) {
            delay(30L)
        }
        index++
    }
}
