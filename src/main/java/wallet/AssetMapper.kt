package wallet

import app.portfolio8.TonScriptInvoker
import com.fenmetix.crypto.portfolio.connection.ton_connect.TonWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The kind chooses how target and the argument are cast. Only kind 2 returns a value of its own,
 * and every other path returns Unit.
 */
class AssetMapper(
    private val target: Any?,
    private val kind: Int
) : Function1<Any?, Any?> {

    override operator fun invoke(p0: Any?): Any? {
        when (kind) {
            7 -> {
                val it = p0 as String
                val viewModel = target as TonWebView
                // A new scope is made on every call, and the script runs on the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    TonScriptInvoker(viewModel, it, null).invokeSuspend(Unit)
                }
            }

            // Kinds 0-6 and the default wait in src/pending/java/wallet/AssetMapper.2.kt.
            else -> Unit
        }
        return Unit
    }
}
