package addtransaction

/**
 * The holdings' add-transaction screen's injector (Hilt's generated entry point; ActivityBase is its only caller):
 * AddTransactionActivity injects nothing, its component is only cast and null-checked.
 */
interface AddTransactionComponent
