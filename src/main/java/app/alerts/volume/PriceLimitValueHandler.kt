/*
 * Reacts to input from the price selection on the alert screen, with the action fixed at
 * construction. Action 0 takes an NftPriceChangeEvent, in which type 1 means percent change and
 * any other type means price. It redraws the display for that mode, refreshes the formatted value
 * and stores the mode on the alert model. Any other action takes the entered BigDecimal and
 * enables saving only for a positive amount.
 */
package app.alerts.volume

import app.nft.events.NftPriceChangeEvent
import app.ui.binding.CoinPriceAlertBinding
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreatePriceLimitAlertFragment
import java.math.BigDecimal

public class PriceLimitValueHandler(
    
    
    
    
    val fragment: CreatePriceLimitAlertFragment,
    
    
    val binding: CoinPriceAlertBinding,
    
    
    val action: Int
) : Function1<Any?, Unit> {
    public operator override fun invoke(p1: Any?) {
        when (action) {
            0 -> { var fragment = fragment
                var binding = binding
                val nftPriceChangeEvent: NftPriceChangeEvent = p1 as NftPriceChangeEvent
                fragment.updateAlertDisplay(
                    if (nftPriceChangeEvent.type == 1) true else false,
                    fragment.viewModel().createOrEditAlertModel
                )
                val formatAlertValue: String =
                    fragment.viewModel().formatAlertValue(fragment.viewModel().createOrEditAlertModel)
                binding.priceSelection.setCurrentFormattedValue(formatAlertValue)
                fragment.viewModel().createOrEditAlertModel.isPercentChange = nftPriceChangeEvent.type == 1
            }

            else -> { var fragment = fragment
                var binding = binding
                val value: BigDecimal? = p1 as BigDecimal?
                fragment.viewModel()
                // Null, zero and negative amounts disable saving: 0 gives false and 0.01 gives
                // true. compareTo ignores scale, so 0.00 also counts as zero. The shadow follows
                // the same flag.
                val isPositive: Boolean = value != null && value.compareTo(BigDecimal.ZERO) > 0
                val fragmentBinding = fragment.binding as CoinPriceAlertBinding
                fragmentBinding.saveButton.isEnabled = isPositive
                fragmentBinding.shadowContainer.enableShadow = isPositive
                fragment.viewModel()
                binding.saveButton.isEnabled =
                    value != null && value.compareTo(BigDecimal.ZERO) > 0
            }
        }
    }
}
