package app.ui

import app.badge.ViewParams

// The energized cover's content inset (LazyStoryGroupSettings kind 14), 9 units scaled by the view's ratio (as
// DeferredFactory's kind 14 computes it), none without view params.
internal class ViewParamsLambda(private val params: ViewParams?, private val kind: Int) : () -> Int {
    override fun invoke(): Int = params?.let { (it.ratio * 9.0f).toInt() } ?: 0
}
