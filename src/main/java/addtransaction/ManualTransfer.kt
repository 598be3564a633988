package addtransaction

/**
 * What a manual transfer request asked for: TransactionListPostJob posts (isEdit, isTransfer,
 * position) of ManualTransferCallback on AddTransactionViewModel.manualTransfer.
 */
typealias ManualTransfer = Triple<Boolean, Boolean, Int>
