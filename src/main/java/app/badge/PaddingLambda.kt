/*
 * Computes one list spacing value in pixels, chosen by kind: 0 is the horizontal space between
 * items, 1 top, 2 start, 3 end, 4 bottom, and any other kind the vertical space between items.
 * Without a scale, the value comes from the bar config or a dp fallback. With a scale, it is the
 * item's own field, or owner.defaultValue, times scale.scale, truncated to Int. The secondary
 * constructor only swaps the order of item and scale.
 */
package app.badge

import app.peltedor.ui3.DimenConverter.dpToPxInt as dpToPx
import com.fentavio.peltedor.StoryGroupListOrientation
import com.fentavio.peltedor.StoryGroupSize
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.data.PeltedorStyle as GroupStyle
import app.badge.Density as ScaleInfo
import kotlin.jvm.internal.Lambda

// Spacing and edge paddings of the group list; when a scale is given, the scaled item values win
internal class PaddingLambda(
    private val owner: StoryGroupIconStyle,
    private val config: PeltedorConfig,
    private val scale: ScaleInfo?,
    private val item: GroupStyle?,
    private val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    override operator fun invoke(): Any {
        return when (kind) {
            0 -> {
                val base =
                    when (owner.groupSize()) {
                        // The config value wins; otherwise Large groups get 15 dp and other sizes
                        // 10 dp.
                        StoryGroupSize.Large -> config.bar.horizontalPaddingBetweenItems ?: dpToPx(15.0f)
                        else -> config.bar.horizontalPaddingBetweenItems ?: dpToPx(10.0f)
                    }
                val scaleValue =
                    item?.bItemHorizontalSpace
                        ?: owner.defaultValue(6.0f, 13.0f)
                // For example, bItemHorizontalSpace 4 and scale 2.5 give 10; a null scale returns
                // base.
                if (scale != null) (scaleValue * scale.scale).toInt() else base
            }
            1 -> {
                val base =
                    if (owner.orientation() == StoryGroupListOrientation.Vertical) {
                        config.bar.verticalEdgePadding ?: dpToPx(8.0f)
                    } else {
                        0
                    }
                // When scaled, orientation is ignored and the item margin is always used.
                if (scale != null) {
                    val scaleValue =
                        item?.bMarginTop
                            ?: owner.defaultValue(5.0f, 12.0f)
                    (scaleValue * scale.scale).toInt()
                } else {
                    base
                }
            }
            2 -> {
                val base =
                    if (owner.orientation() == StoryGroupListOrientation.Horizontal) {
                        config.bar.horizontalEdgePadding ?: dpToPx(8.0f)
                    } else {
                        0
                    }
                if (scale != null) {
                    // A missing bMarginStart falls back to owner.defaultValue(10, 12) before
                    // scaling, and a scaled value of 7.9 becomes 7.
                    val scaleValue =
                        item?.bMarginStart
                            ?: owner.defaultValue(10.0f, 12.0f)
                    (scaleValue * scale.scale).toInt()
                } else {
                    base
                }
            }
            3 -> {
                val base =
                    if (owner.orientation() == StoryGroupListOrientation.Horizontal) {
                        config.bar.horizontalEdgePadding ?: dpToPx(8.0f)
                    } else {
                        0
                    }
                // End uses bMarginEnd with the same fallback as start.
                if (scale != null) {
                    val scaleValue =
                        item?.bMarginEnd
                            ?: owner.defaultValue(10.0f, 12.0f)
                    (scaleValue * scale.scale).toInt()
                } else {
                    base
                }
            }
            4 -> {
                // Bottom mirrors top: it applies to vertical lists only and is 8 dp unless the
                // config sets verticalEdgePadding.
                val base =
                    if (owner.orientation() == StoryGroupListOrientation.Vertical) {
                        config.bar.verticalEdgePadding ?: dpToPx(8.0f)
                    } else {
                        0
                    }
                if (scale != null) {
                    val scaleValue =
                        item?.bMarginBottom
                            ?: owner.defaultValue(5.0f, 12.0f)
                    (scaleValue * scale.scale).toInt()
                } else {
                    base
                }
            }
            else -> {
                val base =
                    when (owner.groupSize()) {
                        // Same size rule as kind 0, but reading verticalPaddingBetweenItems.
                        StoryGroupSize.Large -> config.bar.verticalPaddingBetweenItems ?: dpToPx(15.0f)
                        else -> config.bar.verticalPaddingBetweenItems ?: dpToPx(10.0f)
                    }
                val scaleValue =
                    item?.bItemVerticalSpace
                        ?: owner.defaultValue(6.0f, 13.0f)
                if (scale != null) (scaleValue * scale.scale).toInt() else base
            }
        }
    }

    /**
     * Takes the same fields as the primary constructor, with item before scale.
     */
    constructor(
        owner: StoryGroupIconStyle,
        config: PeltedorConfig,
        item: GroupStyle?,
        scale: ScaleInfo?,
        kind: Int,
    ) : this(owner, config, scale, item, kind)

}
