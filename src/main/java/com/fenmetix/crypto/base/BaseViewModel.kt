package com.fenmetix.crypto.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler

/** View model base: a loading flag and a handler that turns a failed coroutine into [errorLiveData]. */
abstract class BaseViewModel : ViewModel() {
    val loadingLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<String?>()

    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        loadingLiveData.postValue(false)
        errorLiveData.postValue(throwable.message)
    }
}
