package app.callbacks2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadTask(repository: CoinOverviewViewModel, key: String) {
    // The caller suspends until the note's save (fetchNotes) finishes on the IO dispatcher.
    withContext(Dispatchers.IO) { fetchNotes(repository, key) }
}
