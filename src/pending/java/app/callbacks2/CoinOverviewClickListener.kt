/*
 * Click handler that opens the coin-risk section and fills an info container with one risk's
 * subtitle, icon, colours and title.
 */
package app.callbacks2

import app.holdings.CoinRisksData
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment

/**
 * Position and data are fixed for each instance, so every risk row gets its own listener, and kind
 * picks the container.
 */
class CoinOverviewClickListener(
    val fragment: CoinOverviewFragment,
    val position: Int,
    val data: CoinRisksData,
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * The clicked value is ignored and the result is always Unit.
     */
    override fun invoke(p0: Any?): Any {
        when (kind) {
            0 -> {
                // showSection calls the block with a height, which is passed on as the last
                // argument; kind 0 fills risksInfoContainer and any other kind fills
                // riskInfoContainer.
                fragment.showSection { height ->
                    fragment.binding.risksInfoContainer.showHeightAnimatedAndSetText(position,
                        data.subtitle,
                        data.drawableResId,
                        data.fillColor,
                        data.textColor,
                        data.titleResId,
                        height)
                }
            }
            else -> {
                fragment.showSection(block = { height: Int ->
                    fragment.binding.riskInfoContainer.showHeightAnimatedAndSetText(position,
                        data.subtitle,
                        data.drawableResId,
                        data.fillColor,
                        data.textColor,
                        data.titleResId,
                        height)
                })
            }
        }
        return Unit

    }
}
