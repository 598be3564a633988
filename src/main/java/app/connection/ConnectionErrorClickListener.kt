package app.connection

import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.ConnectionErrorModel

/**
 * Written from its callers (MultiTypeViewHolder2 kind 28, teltara.ConnectionAdapter, which names it
 * fennolia.ConnectionItemClickListener): a tap on a wallet of the connection errors sheet; LambdaDispatcher 9
 * invokes it as a Function1 with the row's error.
 */
typealias ConnectionErrorClickListener = (ConnectionErrorModel) -> Unit
