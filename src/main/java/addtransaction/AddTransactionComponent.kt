package addtransaction

/**
 * The holdings' add-transaction screen's injector (Hilt's generated entry point, written from ActivityBase, its only
 * caller): AddTransactionActivity injects nothing, its component is only cast and null-checked.
 */
interface AddTransactionComponent
