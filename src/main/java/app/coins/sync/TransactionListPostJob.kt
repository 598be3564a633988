package app.coins.sync

import addtransaction.ManualTransferCallback
import com.fenmetix.crypto.models_kt.TransferOptions

fun transactionListPostJob(target: ManualTransferCallback, transferOptions: ArrayList<TransferOptions>) {
    target.viewModel.let {
        // loading and feeRatesMutable are set on every call. Only one of the two
        // fields below is set.
        it.loading.postValue(false)
        it.feeRatesMutable.postValue(transferOptions)
        val transaction = target.transaction
        // An existing transaction is posted as is; otherwise the manual transfer state is posted
        if(transaction != null)
            it.exchangePairsMutable.postValue(transaction)
        else
            it.manualTransferMutable.postValue(Triple(target.isEdit, target.isTransfer, target.position)) }
}
