package wallet

import android.content.Intent
import androidx.lifecycle.viewModelScope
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
            0 -> {
                val it = p0 as Intent?
                val viewModel = target as PhantomViewModel
                // If the intent is null or has no data, nothing happens.
                val uri = it?.data ?: return Unit
                if (uri.toString().contains("/connect")) {
                    val scope = viewModel.viewModelScope
                    // The UI is updated before the coroutine starts. The work runs on Main
                    // together with the view model's uiContext.
                    viewModel.updateUi()
                    scope.launch(Dispatchers.Main + viewModel.uiContext) {
                        phantomRefreshCoroutine(viewModel, uri)
                    }
                }
                // (Phantom's answer to a sign request, "/sign", waits in AssetMapper.2.kt.)
            }

            7 -> {
                val it = p0 as String
                val viewModel = target as TonWebView
                // A new scope is made on every call, and the script runs on the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    TonScriptInvoker(viewModel, it, null).invokeSuspend(Unit)
                }
            }

            // Kinds 1-6, the default and kind 0's sign answer wait in src/pending/java/wallet/AssetMapper.2.kt.
            else -> Unit
        }
        return Unit
    }
}
