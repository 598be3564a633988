/*
 * Forwards the parsed portfolios, their raw JSON text and the transactions to the callback's
 * onPortfoliosLoaded as given.
 */
package app.coins.sync

import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.TransactionKt

fun portfolioDeliverJob(
    target: PortfolioCallbackBase, json: String, portfolios: ArrayList<PortfolioKt>,
    transactions: ArrayList<TransactionKt>) {
    target.onPortfoliosLoaded(json, portfolios, transactions)
}
