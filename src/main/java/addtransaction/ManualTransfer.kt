package addtransaction

/**
 * What a manual transfer request asked for (written from its callers): TransactionListPostJob posts
 * (isEdit, isTransfer, position) of ManualTransferCallback on AddTransactionViewModel.manualTransfer.
 */
typealias ManualTransfer = Triple<Boolean, Boolean, Int>
