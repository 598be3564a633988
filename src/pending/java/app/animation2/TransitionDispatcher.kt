/*
 * Turns transition callbacks into one action chosen by kind: on end, kind 0 runs target as a
 * Runnable and every other kind hands target, as a PortfolioListViewModel, to handleTransitionEnd.
 * notifyTransitionEnd always forwards to onTransitionEnd, while cancel, pause and resume do
 * nothing.
 */
package app.animation2

import app.badge.PortfolioListViewModel

class TransitionDispatcher(
    val target: Any,
    private val kind: Int,
) : TransitionListener {

    override fun onTransitionStart(transition: Transition?) {
        when (kind) {
            0 -> throw NullPointerException()

            else -> Unit

        }
    }

    override fun onTransitionEnd(transition: Transition?) {
        when (kind) {
            0 -> (target as Runnable).run()

            else -> PortfolioListViewModel.handleTransitionEnd(target as PortfolioListViewModel)

        }
    }

    override fun onTransitionCancel(transition: Transition?) = Unit

    override fun onTransitionPause(transition: Transition?) = Unit

    override fun onTransitionResume(transition: Transition?) = Unit

    override fun notifyTransitionStart(transition: Transition?) {
        when (kind) {
            0 -> Unit

            else -> onTransitionStart(transition)

        }
    }

    override fun notifyTransitionEnd(transition: Transition?) {
        onTransitionEnd(transition)
    }
}
