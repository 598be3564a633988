package app.reels

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.binding.LayoutSwitchLayoutBinding

class ReelsCoverItemView(
    parent: ViewGroup,
    val settings: ReelsInstanceSetting
) : FrameLayout(parent.context) {

    /**
     * Inflating also adds the layout root to the parent that was passed in, not to this
     * FrameLayout.
     */
    val binding = LayoutSwitchLayoutBinding.inflate(
        LayoutInflater.from(parent.context)
    ).also {
        parent.addView(it.root)
    }
}
