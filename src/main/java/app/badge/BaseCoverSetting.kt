/*
 * Holds every styling value for a story group cover as one immutable value: size, dimensions,
 * border, text, pin and badge settings. It also chooses the icon size for a given group item.
 * resolveIcon prefers the Pinned override in customIconSizeMap and otherwise falls back to width
 * and height.
 */
package app.badge

import android.graphics.PointF
import android.graphics.Typeface
import com.fentavio.peltedor.StoryGroupAnimation
import com.fentavio.peltedor.StoryGroupCustomIconType
import com.fentavio.peltedor.StoryGroupSize
import com.fentavio.peltedor.data.StoryGroupItem as PeltedorGroupItem
import com.fentavio.peltedor.data.PinIcon
import com.fentavio.peltedor.data.Position

internal data class BaseCoverSetting(
    val size: StoryGroupSize,
    val width: Int,
    val height: Int,
    val customIconSizeMap: Map<StoryGroupCustomIconType, Size2>,
    val borderRadius: Int,
    val borderWidth: Int,
    val borderSpace: Int,
    val titleTopMargin: Int,
    val backgroundColor: Int,
    val thematicIconLabel: String?,
    val textSeenColor: Int,
    val textUnseenColor: Int,
    val borderSeenColors: List<Int>,
    val borderUnseenColors: List<Int>,
    val borderAnimation: StoryGroupAnimation,
    val pinIconVisible: Boolean,
    val pinIcon: PinIcon,
    val pinBackgroundColor: Int,
    val pinColor: Int,
    val pinOffset: PointF,
    val pinSize: Int,
    val pinRadius: Int,
    val pinPosition: Position,
    val badgeTextSize: Float,
    val badgeFont: Typeface?,
    val badgePosition: Position,
    val badgeOffset: PointF,
    val text: StoryGroupStyleText
) {
    /**
     * The Pinned entry is used only when item is non-null and pinned. A null item, an unpinned
     * item, or a map with no Pinned key all return Size2(width, height).
     */
    fun resolveIcon(item: PeltedorGroupItem?): Size2 {
        var result: Size2? = null
        if (item != null && item.pinned) {
            result = customIconSizeMap[StoryGroupCustomIconType.Pinned]
        }
        return result ?: Size2(width, height)
    }
}
