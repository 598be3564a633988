/*
 * Reports only failures of a news reaction request, posting the message to reactionErrorLiveData.
 */
package coin.news

import net.api.ResponseCallback

class ReactionCallback(private val viewModel: CoinNewsViewModel) : ResponseCallback() {
    override fun onResponse(pResponse: String) {
        // Nothing to do on success
    }

    override fun onError(pErrorMessage: String?) {
        viewModel.reactionErrorLiveData.postValue(pErrorMessage)
    }
}
