package coin.news

import network.ResponseCallback

class NewsResponseCallback(
    private val viewModel: CoinNewsViewModel,
    private val coinId: String,
    private val index: Int
) : ResponseCallback() {
    /**
     * Both index branches post the same pair, so the index does not change the outcome.
     */
    override fun onResponse(pResponse: String) {
        when (index) {
            0 -> {
                viewModel.newsLiveData.l(Pair(pResponse, coinId))
            }

            else -> {
                viewModel.newsLiveData.l(Pair(pResponse, coinId))
            }
        }
    }

    /**
     * The error is posted identically whatever the index.
     */
    override fun onError(pErrorMessage: String?) {
        when (index) {
            0 -> {
                viewModel.errorLiveData.l(pErrorMessage)
            }

            else -> {
                viewModel.errorLiveData.l(pErrorMessage)
            }
        }
    }
}
