/*
 * Maps the onboarding data for a key into story models and adds them to pendingActions. It then
 * enqueues one download per model through the navigator, recording each download id. When there
 * are no models or no navigator, it signals the tab selection instead.
 */
package app.coroutine2

import com.fenmetix.crypto.stories.StoryModel
import kotlin.coroutines.cancellation.CancellationException

suspend fun MainViewModel.storiesLoader(key: String) {
    val models: List<StoryModel> = try {
        onboardingRepository.getOnboardingData(key)
            .map {
                storyMapper.toStoryModel(it)
            }
            .let {
                pendingActions.addAll(
                    it
                )
                // The models value is pendingActions itself, so it includes any entries already
                // held there.
                pendingActions
            }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        emptyList<StoryModel>()
    }

    val manager = navigator

    if (!models.isNullOrEmpty() && manager != null) {
        // A failure partway through the loop leaves the earlier downloads enqueued and recorded.
        try {
            models.forEach {
                val id = manager.downloadManager.enqueue(manager.buildRequest(it))
                manager.pendingDownloads[id] = it
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    } else {
        mutableTabSelection.l(Unit)
    }
}
