/*
 * Handles a tap on the star at zero-based starIndex. It sets the rating to that position and
 * selects every star up to it. It also enables the submit button.
 */
package app.more.clicks

import android.view.View
import app.ui.binding.RateDialogBinding
import com.fenmetix.crypto.home.more.RateDialogFragment

internal class StarClickListener(
    private val dialog: RateDialogFragment,
    private val starIndex: Int,
    private val stars: List<View>,
    private val binding: RateDialogBinding
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val starPosition = starIndex + 1
        dialog.rating = starPosition

        // For example, starIndex 2 gives rating 3, so stars 0 to 2 are selected and stars 3 and 4
        // are cleared.
        stars.forEachIndexed { index, star ->
            star.isSelected = index < starPosition
        }

        binding.submitButton.apply {
            // The button is enabled and made fully opaque only on the first tap; later taps leave
            // it as is.
            if (!isEnabled) {
                isEnabled = true
                alpha = 1f
            }
        }
    }
}
