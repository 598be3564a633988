/*
 * Zero-argument actions bound to a CoinRisksFragment and chosen by kind: 0 builds the list
 * adapter, 1 calls fragment.retry(), and any other kind shows the risk-scale explanation sheet.
 * Kind 0 wires the adapter to callbacks 3 and 4 and to actions 1 and 2 of this same fragment.
 */
package app.coin.risks

import android.os.Bundle
import app.analytics.showDialogFragment
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.risks.CoinRisksFragment
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel

class CoinRisksAction(
    val fragment: CoinRisksFragment,
    val kind: Int
): Function0<Any?> {
    override fun invoke() =
        when(kind) {
            // Argument order matters: the adapter gives the first and third lambdas to item rows
            // and the second and fourth to the header.
            0 ->     CoinRisksAdapter(
                CoinRisksCallback(fragment, 3),
                CoinRisksCallback(fragment, 4),
                CoinRisksAction(fragment, 1),
                CoinRisksAction(fragment, 2)
            )
            1 -> {
                fragment.retry()
            }
            else -> {
                val model = InfoModel(fragment.getString(R.string.text_risks_scale),
                                      fragment.getString(R.string.text_risks_scale_desc))
                val infoFragment = InfoBottomSheetFragment()
                // This is the same "info_model" argument key that CoinRisksCallback uses when it
                // builds its own InfoBottomSheetFragment.
                infoFragment.arguments = Bundle().apply {
                    putParcelable(
                        "info_model",
                        model
                    )
                }
                infoFragment.showDialogFragment(fragment.childFragmentManager)
            }
        }
}
