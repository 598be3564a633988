package rewards

import com.fenmetix.crypto.loyalty.reward_details.LoyaltyRewardDetailViewModel
import net.api.ResponseCallback
import org.json.JSONObject

/**
 * The answer to a reward's order (ActionClickListener 4, by the reward's type: 0 a LINK reward's
 * v2/loyalty/rewards/order, 1 an NFT's transaction, 2 a premium account): the order's `link` is
 * opened (kind 0), a premium account's `success` activates it (kind 2), any other answer's `message` shown; a refused order shows the server's message.
 */
class RewardOrderCallback(private val viewModel: LoyaltyRewardDetailViewModel, private val kind: Int) : ResponseCallback() {

    override fun onResponse(response: String) {
        viewModel.loading.postValue(false)
        val json = JSONObject(response)
        when (kind) {
            0 -> json.optString("link").takeIf { it.isNotEmpty() }?.let { viewModel.linkLiveData.postValue(it) }
            2 -> if (json.optBoolean("success")) viewModel.premiumActivated.postValue(Unit)
                else json.optString("message").takeIf { it.isNotEmpty() }?.let { viewModel.messageLiveData.postValue(it) }
            else -> json.optString("message").takeIf { it.isNotEmpty() }?.let { viewModel.messageLiveData.postValue(it) }
        }
    }

    override fun onError(error: String?) {
        viewModel.loading.postValue(false)
        val message = error?.let { runCatching { JSONObject(it).optString("message") }.getOrNull() }
        viewModel.messageLiveData.postValue(message?.takeIf { it.isNotEmpty() } ?: error.orEmpty())
    }
}
