package app.connection

import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.ConnectionErrorModel

/**
 * A tap on a wallet of the connection errors sheet (MultiTypeViewHolder2 kind 28, teltara.ConnectionAdapter, which
 * names it fennolia.ConnectionItemClickListener); LambdaDispatcher 9
 * invokes it as a Function1 with the row's error.
 */
typealias ConnectionErrorClickListener = (ConnectionErrorModel) -> Unit
