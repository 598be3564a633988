/*
 * Runs one of two fragment tasks as a no-argument function chosen by kind. Kind 0 returns a new
 * quests adapter wired to an ActionHandler for the fragment. Any other kind starts two requests,
 * the quest list and the spark data, and returns Unit. Results arrive later through the callback
 * objects rather than as return values.
 */
package loyalty.quests

import com.fenmetix.crypto.loyalty.quests.LoyaltyQuestsFragment
import loyalty.ui.LoyaltyViewModel
import app.session.SparkCallback
import app.ui.callbacks.ActionHandler
import net.api.ApiClient

/** kind 0 creates the quests adapter, any other kind loads quests and sparks. */
class QuestsFragmentAction(
    val fragment: LoyaltyQuestsFragment,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any =
        when (kind) {
            0 -> QuestsAdapter(ActionHandler(fragment, 12))
            else -> {
                val query = fragment.viewModel.value
                // The quest list comes back through QuestsResponseCallback into the fragment's
                // view model.
                ApiClient.instance.getWithAuthHeaders(ApiClient.BASE_URL + "v2/loyalty/quests", QuestsResponseCallback(query, 1))
                val valueUtils = fragment.loyaltyViewModel.value
                ApiClient.instance.getLoyaltySpark(SparkCallback(valueUtils, 2))
                Unit
            }
        }
}
