/*
 * Forwards a news request's result into CoinNewsViewModel: the body paired with coinId goes to
 * newsLiveData, and an error message goes to errorLiveData.
 */
package coin.news

import net.api.ResponseCallback

class NewsResponseCallback(
    private val viewModel: CoinNewsViewModel,
    private val coinId: String,
    private val index: Int
) : ResponseCallback() {
    override fun onResponse(pResponse: String) {
        when (index) {
            0 -> {
                // postValue may be called off the main thread; if several posts arrive before
                // delivery, observers see only the last one.
                viewModel.newsLiveData.postValue(Pair(pResponse, coinId))
            }

            else -> {
                viewModel.newsLiveData.postValue(Pair(pResponse, coinId))
            }
        }
    }

    override fun onError(pErrorMessage: String?) {
        when (index) {
            0 -> {
                viewModel.errorLiveData.postValue(pErrorMessage)
            }

            else -> {
                viewModel.errorLiveData.postValue(pErrorMessage)
            }
        }
    }
}
