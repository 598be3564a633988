/*
 * Holds the state of a portfolio transaction details screen and turns user actions into one-off
 * events. Callers set transaction, selectedCoinId and the flags directly as properties. Tap
 * handlers post coin ids through private event streams that observers see as read-only LiveData.
 * Editing and saving run on the IO dispatcher under the base exceptionHandler, and both hand this
 * view model to editTransaction or saveTransaction.
 */
package com.fenmetix.crypto.portfolio_v2.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import com.fenmetix.crypto.portfolio_v2.model.TransferItemModel
import com.walletconnect.Analytics
import com.walletconnect.BaseViewModel
import com.walletconnect.CoroutineDispatchers
import com.walletconnect.CurrencySettings
import com.walletconnect.PortfolioRepository
import com.walletconnect.PrivateLiveEvent
import com.walletconnect.RefreshRequest
import com.walletconnect.TransactionRepository
import kotlinx.coroutines.launch

class PortfolioTransactionDetailsViewModel(
    private val dispatcher: CoroutineDispatchers,
    private val repository: PortfolioRepository,
    private val currencySettings: CurrencySettings,
    private val transactionRepository: TransactionRepository
) : BaseViewModel() {

    /**
     * Compared against a transfer's source coin so that the coin already on screen is not opened
     * again.
     */
    var selectedCoinId: String? = null
    var selectionType = PortfolioSelectionType.MY_PORTFOLIOS
    var isEditMode: Boolean = false
    var isSaving: Boolean = false
    var note: String? = null

    /**
     * Must be assigned before save or emitTransaction is called; while it is null, both return
     * without doing anything.
     */
    var transaction: TransactionModel? = null

    /**
     * Each pair keeps the writable event private and exposes it only as LiveData.
     */
    private val _transactionState = PrivateLiveEvent<TransactionModel>()
    val transactionState: LiveData<TransactionModel> = _transactionState

    private val _coinIdState = PrivateLiveEvent<String>()
    val coinIdState: LiveData<String> = _coinIdState

    private val _addressState = PrivateLiveEvent<String>()
    val addressState: LiveData<String> = _addressState

    private val _refreshState = PrivateLiveEvent<RefreshRequest>()
    val refreshState: LiveData<RefreshRequest> = _refreshState

    private val _closeState = PrivateLiveEvent<Unit>()
    val closeState: LiveData<Unit> = _closeState

    private val _dismissState = PrivateLiveEvent<Unit>()
    val dismissState: LiveData<Unit> = _dismissState

    // Opens the target coin, or the source coin when it is not the currently selected one
    val transferItemHandler: (TransferItemModel) -> Unit = { transferItemModel ->
        val targetCoin = transferItemModel.targetCoin
        if (targetCoin != null) {
            _coinIdState.postValue(targetCoin.id)
        } else {
            val sourceCoin = transferItemModel.sourceCoin
            // Nothing is posted when both coins are null, or when the source coin matches
            // selectedCoinId.
            if (sourceCoin != null && sourceCoin.id != selectedCoinId) {
                _addressState.postValue(sourceCoin.id)
            }
        }
    }

    val editClickHandler: (TransferItemModel) -> Unit = { transferItem ->
        Analytics.logEvent("edit_transaction_clicked")
        if (transferItem.id != null && transferItem.sourceCoin?.id != null) {
            viewModelScope.launch(exceptionHandler + dispatcher.io()) {
                editTransaction(this@PortfolioTransactionDetailsViewModel, transferItem)
            }
        }
    }

    fun save(
        coinId: String? = null,
        isEdit: Boolean? = null,
        currency: String = currencySettings.getCurrentCurrency()
    ) {
        transaction?.let { _transaction ->
            isSaving = true
            loadingState.postValue(true)
            viewModelScope.launch(exceptionHandler + dispatcher.io()) {
                saveTransaction(this@PortfolioTransactionDetailsViewModel, isEdit, coinId, _transaction, currency)
            }
        }
    }

    fun emitTransaction() {
        transaction?.let { _transactionState.postValue(it) }
    }
}
