/*
 * Holds a coin's news state for the screen: the coin, the pending reaction selection, and the
 * LiveData that callbacks post into.
 */
package coin.news

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.News

class CoinNewsViewModel : ViewModel() {
    /**
     * Must be assigned before it is first read, since lateinit throws otherwise.
     */
    lateinit var coin: Coin
    /**
     * These three are set together by NewsInteractionListener before a reaction is posted, and
     * NewsUpdateCallback reads them back to redraw the item.
     */
    var selectedNews: News? = null
    var selectedReaction: News.Reaction? = null
    var selectedPosition: Int? = null
    /** The coins whose team updates notify the user (v2/settings/coin; app.coins.sync.updateSelectedIdentifiers). */
    var newsList: ArrayList<String>? = null
    val newsLiveData = MutableLiveData<Pair<String?, String?>>()
    val errorLiveData = MutableLiveData<String?>()
    val updateLiveData = MutableLiveData<Any?>()
    val reactionErrorLiveData = MutableLiveData<String?>()
    val teamUpdatesLiveData = MutableLiveData<Any?>()
}
