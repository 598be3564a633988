/*
 * Holds a mutable coin list and turns it into home-list row models, which it posts to items.
 */
package coin.list

import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import home.model.NewHomeCoinModel

class CoinListViewModel : BaseViewModel() {
    val coins = ArrayList<Coin>()
    val items = MutableLiveData<List<NewHomeCoinModel>>()

    fun buildItems() {
        // postValue allows calling from any thread. Only the last coin gets true; for three coins,
        // only index 2 does.
        items.postValue(
            coins
                .mapIndexed { index, coin ->
                    NewHomeCoinModel(
                        coin,
                        UserSettings.get().currencySymbol,
                        index == coins.size - 1
                    )
                }
        )
    }
}
