package app.reels

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.binding.SwitchLayoutBinding

class ReelsCoverItemView(
    parent: ViewGroup,
    val settings: ReelsInstanceSetting
) : FrameLayout(parent.context) {

    /**
     * Inflating also adds the layout root to the parent that was passed in, not to this
     * FrameLayout.
     */
    // LayoutSwitchLayoutBinding stands in the build as the merged SwitchLayoutBinding (its inflate
    // variant holds the switch_layout frame).
    val binding = SwitchLayoutBinding.inflate(
        LayoutInflater.from(parent.context)
    ).also {
        parent.addView(it.root)
    }
}
