/*
 * Holds the layout settings for a story group list: orientation, section count, item paddings,
 * background color and margins.
 */
package app.badge

import com.fentavio.peltedor.StoryGroupListOrientation

internal data class BarSetting(
    val orientation: StoryGroupListOrientation,
    val sections: Int,
    val horizontalItemPadding: Int,
    val verticalItemPadding: Int,
    val backgroundColor: Int,
    val marginTop: Int,
    val marginBottom: Int,
    val marginStart: Int,
    val marginEnd: Int,
)
