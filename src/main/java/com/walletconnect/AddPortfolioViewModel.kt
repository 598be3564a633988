package com.walletconnect

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * R8-repackaged app class: what the add-portfolio screen was opened for: the empty page it explains ([page]:
 * "EMPTY_TRANSACTIONS_PAGE", "EMPTY_ORDERS_PAGE", ...), the analytics [source] passed on to the screens it
 * opens, and whether the tax report opened it ([fromCydeRix]: no manual portfolio then). [errorMessage] and
 * [isLoading] are the screen's message and loader state.
 */
class AddPortfolioViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField var page: String? = null
    @JvmField var source: String = "main_page"
    @JvmField var fromCydeRix: Boolean = false
    @JvmField val errorMessage = MutableLiveData<String?>()
    /** True from the screen's start until the connections offered arrive or fail. */
    @JvmField val isLoading = MutableLiveData(true)
}

/** Makes [AddPortfolioViewModel] with the application it needs (R8-repackaged factory). */
class AddPortfolioViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AddPortfolioViewModel(application) as T
}

/**
 * R8-repackaged app class the add-portfolio screen creates lazily and never reads: it holds nothing.
 */
class WalletViewModel : ViewModel()
