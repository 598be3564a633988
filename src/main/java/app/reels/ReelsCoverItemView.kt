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
     * Inflating also adds the layout root to this FrameLayout, not to the parent that was
     * passed in.
     */
    // LayoutSwitchLayoutBinding stands in the build as the merged SwitchLayoutBinding (its inflate
    // variant holds the switch_layout frame).
    val binding = SwitchLayoutBinding.inflate(
        LayoutInflater.from(parent.context)
    ).also {
        addView(it.root)
    }
}
