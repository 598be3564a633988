package peltedor.view

import android.view.animation.Animation
import app.peltedor.ui4.PeltedorGroupView

// stories_sdk (written from its caller, the first commit's ViewActionAdapter kind 13, which shrinks a pulled-down
// group toward its bottom centre with GroupViewAnimationListener(view, 1)): kind 1 closes the group when the
// shrink ends.
internal class GroupViewAnimationListener(private val view: PeltedorGroupView, private val kind: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) = Unit

    override fun onAnimationRepeat(animation: Animation) = Unit

    override fun onAnimationEnd(animation: Animation) {
        when (kind) {
            1 -> view.dismiss()
            else -> throw IllegalArgumentException("GroupViewAnimationListener kind $kind")
        }
    }
}
