/*
 * Inflating the snap bar layout and adding its root to the given parent both happen on
 * construction. innerBinding starts null here.
 */
package app.reels

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.LayoutStorySnapBarBinding
import common.StorylyGroupItemBinding

class ReelsBarBinding(
    parent: ViewGroup,
    val settings: ReelsInstanceSetting
) {
    var innerBinding: StorylyGroupItemBinding? = null

    val binding = LayoutStorySnapBarBinding.inflate(
        LayoutInflater.from(parent.context)
    ).also {
        parent.addView(it.root)
    }
}
