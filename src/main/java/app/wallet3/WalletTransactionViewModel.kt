/*
 * Holds the LiveData a wallet transaction screen observes, plus the Gson its response callback
 * uses for parsing.
 */
package app.wallet3

import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import com.fenmetix.crypto.models_kt.WalletTransactionItem
import com.google.gson.Gson

class WalletTransactionViewModel(val gson: Gson) : BaseViewModel() {
    val statusLiveData = MutableLiveData<WalletTransactionItem>()
    val itemLiveData = MutableLiveData<Any>()
    val listLiveData = MutableLiveData<Any>()
}
