/*
 * Creates, on each invoke, one of two helpers for a VerticalFeedItem. Kind 0 gives a ChartBinding
 * over the footer pager view; every other kind gives a ProgressTimer over the seek bar, with six
 * host callbacks copied onto it.
 */
package app.ui.tasks

import app.brinonex.ProgressTimer

class ViewFactory(
    val host : VerticalFeedItem,
    val kind : Int
): () -> Any {

    override fun invoke(): Any {
        when(kind) {
            0 -> {
                return ChartBinding(host.binding.rlsFooterPagerView, host.config)
            }

            else -> {
                return ProgressTimer(host.binding.reelsSeekBarView, host.config).apply {
                    onTimeCompleted = host.onComplete
                    progressListener = host.onUserSeek
                    onTimeReset = host.onUserSeekStarted
                    onTimeChanged = host.onUserSeekEnded
                    viewTracker = host.onSeekProgressChanged
                    job = host.onTimeUpdated
                }
            }
        }
    }
}
