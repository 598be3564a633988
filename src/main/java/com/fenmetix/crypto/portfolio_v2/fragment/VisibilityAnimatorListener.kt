/*
 * Listener that acts only when built with isVisible false: when that animation ends it clears the
 * fragment's header-animating flag, re-enables user swiping on the ViewPager2 and tells the view
 * model the header is hidden.
 */
package com.fenmetix.crypto.portfolio_v2.fragment

import android.animation.Animator
import androidx.viewpager2.widget.ViewPager2

class VisibilityAnimatorListener(private val isVisible: Boolean,
                                 private val fragment: PortfoliosFragment
) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        if (isVisible.not()) {
            fragment.isHeaderAnimating = false
            (fragment.binding.d0 as ViewPager2).isUserInputEnabled = true
            fragment.viewModel.onHeaderHidden()
        }
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}

}
