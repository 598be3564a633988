/*
 * Plain value holder for the reels bar: orientation, section count, item padding and outer
 * margins.
 */
package app.reels

import com.fentavio.peltedor.StoryGroupListOrientation

data class ReelsBarSetting(
    val orientation: StoryGroupListOrientation,
    val sections: Int,
    val horizontalItemPadding: Int,
    val verticalItemPadding: Int,
    val marginTop: Int,
    val marginBottom: Int,
    val marginStart: Int,
    val marginEnd: Int,
)
