package choosecurrency

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.models_kt.BlockchainToken
import common.Event

/**
 * The tokens ChooseFennoLiaCurrencyActivity lists, narrowed by its search text, and error messages to show once.
 */
class ChooseCurrencyViewModel : ViewModel() {

    @JvmField
    val tokens = MutableLiveData<List<BlockchainToken>>()
    @JvmField
    val errorEvent = MutableLiveData<Event<String>>()

    /** The portfolio's tokens whose blockchain, token name or symbol holds [query] (all of them for an empty query). */
    fun search(blockchains: List<BlockchainToken>, query: String) {
        tokens.value = blockchains.filter {
            query.isEmpty() || it.blockchain.name.contains(query, true) ||
                it.token?.name?.contains(query, true) == true || it.token?.symbol?.contains(query, true) == true
        }
    }
}
