/*
 * Handles events for the gauge list elements fragment, with `type` fixing what `p1` must be. Type
 * 0 takes a `Coin` and starts `CoinDetailsActivity` with that coin under `"EXTRA_KEY_COIN"`. Any
 * other type takes a nullable list, hands it to the fragment's adapter and shows the empty-state
 * view only when the list is null or empty.
 */
package app.viewmodel

import android.content.Intent
import android.view.View
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_analytics.components.fragment.GaugeListDetailsElementsFragment

class GaugeListObserver(
    val fragment: GaugeListDetailsElementsFragment,
    val type: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                // `run` makes `startActivity` resolve on the fragment. `requireContext` throws if
                // the fragment is not attached at that moment.
                fragment.run {
                    (p1 as Coin)
                        .let {
                            Intent(
                                fragment.requireContext(),
                                CoinDetailsActivity::class.java
                            ).apply {
                                putExtra(
                                    "EXTRA_KEY_COIN",
                                    it
                                )
                            }
                        }
                        .let { startActivity(it) }
                }
            }
            else -> {
                // The adapter is given the list even when it is null, and only then is the empty
                // state updated. So a null or empty list shows the empty-state view, and any other
                // list hides it.
                fragment.run {
                    (p1 as List<*>?)
                        .also { adapter.setItems(it) }
                        .isNullOrEmpty()
                        .let { empty ->
                            binding.esGaugeListElements.visibility =
                                if (empty) View.VISIBLE else View.GONE
                        }
                }
            }
        }
    }
}
