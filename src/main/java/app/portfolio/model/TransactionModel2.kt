/*
 * Bundles a transaction, its portfolio id, optional coin and note; compared by reference.
 */
package app.portfolio.model

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.TransactionKt

class TransactionModel2(val transaction: TransactionKt, val portfolioId: String, val coin: Coin?, val note: String?)
