package app.valdania.viewmodel

import androidx.lifecycle.MutableLiveData

/** Written from its caller (WalletHolder, a refused favorite change): hands the request's error text to the screen's holder. */
object ViewBindingHolder {
    @JvmStatic
    fun postError(message: String?, target: MutableLiveData<String?>) {
        target.postValue(message)
    }
}
