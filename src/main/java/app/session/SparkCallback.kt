package app.session

import loyalty.ui.LoyaltyViewModel
import net.api.ResponseCallback
import org.json.JSONObject

/** Answer of v2/loyalty/spark (`{sparksBalance}`): the balance, or the error, goes to the loyalty screen ([kind] 2). */
class SparkCallback(private val viewModel: LoyaltyViewModel, private val kind: Int) : ResponseCallback() {
    override fun onResponse(response: String) {
        viewModel.sparkLiveData.value = JSONObject(response).optInt("sparksBalance")
    }

    override fun onError(error: String?) {
        viewModel.errorLiveData.value = error
    }
}
