package earn

import kotlinx.coroutines.delay

/**
 * The earn protocol page's pool search (app.news.CallbackDispatcher kind 8): waits half a second, as the
 * protocol list's search (app.earn.model. delayedProtocolSearch) does, so a newer keystroke cancels it first,
 * then lists the pools matching the view model's search text.
 */
suspend fun searchDebounceCoroutine(text: String, viewModel: EarnProtocolDetailViewModel) {
    delay(500)
    viewModel.publishPools()
}
