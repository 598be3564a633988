package app.callbacks2

import app.coroutines.createIoScope
import app.coins.sync.TickerLoadCoroutine
import app.insights.InsightsViewModel
import kotlinx.coroutines.launch
import net.api.ResponseCallback as RequestCallback

/**
 * Routes one network result by kind, and target is cast to the type that kind expects. A kind and
 * target that don't match throw ClassCastException. Kind 11 (the server status check) was split
 * out to ServerStatusCallback. Kinds above 26 fall into else and need a
 * PortfolioHistoryFilterController. Only the kinds whose targets are built stand here; the others wait in
 * ResponseCallback.2.kt (src/pending).
 */
class ResponseCallback(@JvmField val target: Any, @JvmField val kind: Int) : RequestCallback() {

    override fun onResponse(result: String) {
        when (kind) {
            7 -> {
                result.createIoScope("pResponse")
                    .launch {
                        TickerLoadCoroutine(result, this@ResponseCallback)
                    }
            }
        }
    }

    override fun onError(error: String?) {
        when (kind) {
            7 -> { // 7
                val viewModel = target as InsightsViewModel
                viewModel.loading.value = false
                viewModel.insights.value = null
            }
        }
    }
}
