package app.coins.sync

import Nm.o1
import callbacks.ResponseCallback
import com.fenmetix.crypto.holdings.transactions.SelectTransactionTypeActivity
import com.fenmetix.crypto.models_kt.TransactionType

fun transactionTypeDisplayJob(
    response: ResponseCallback, transactionTypeList: ArrayList<TransactionType>) {
    (response.target as SelectTransactionTypeActivity).apply {
        showProgress(false)
        adapter.b(transactionTypeList.o1())
    }
}
