/*
 * Exposes one result LiveData under two names, since resultLiveData2 is the same object, plus an
 * optional pending string.
 */
package ledger

import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import com.google.gson.Gson

class LedgerScanViewModel(val gson: Gson) : BaseViewModel() {

    val resultLiveData = MutableLiveData<Any>()
    val resultLiveData2: MutableLiveData<Any> = resultLiveData
    var pendingData: String? = null
}
