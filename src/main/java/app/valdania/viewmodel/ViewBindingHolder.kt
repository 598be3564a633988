package app.valdania.viewmodel

import androidx.lifecycle.MutableLiveData

/** Hands the request's error text to the screen's holder (WalletHolder, a refused favorite change). */
object ViewBindingHolder {
    @JvmStatic
    fun postError(message: String?, target: MutableLiveData<String?>) {
        target.postValue(message)
    }
}
