package app.holders

/**
 * R8-merged lambda of BaseActivity; [imageObserved] picks which. 0: the back-press condition
 * (whether the activity may finish on back). 1: the screen-capture callback of a
 * capture-protected screen; the screens in the build take no action on a capture.
 */
class VideoPlayViewHolder(private val activity: BaseActivity, private val imageObserved: Int) : () -> Any {
    override fun invoke(): Any = when (imageObserved) {
        0 -> activity.isBackPressAllowed()
        else -> Unit
    }
}
