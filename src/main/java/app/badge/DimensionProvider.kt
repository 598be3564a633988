/*
 * Computes one pixel dimension of a story group icon or its pin, chosen by kind, for a
 * StoryGroupStyle2 lazy property to hold. Each branch starts from a fixed dp value or a value
 * taken from the style. When a density is present, that value is replaced by a group field, or a
 * style default, times the density scale. Some branches read other lazy properties of the same
 * style, so reading one value can force another to be computed first.
 */
package app.badge

import app.peltedor.ui3.DimenConverter
import com.fentavio.peltedor.StoryGroupSize
import com.fentavio.peltedor.data.PeltedorStyle

/**
 * 0 pinOffset
 * 1 iconInset
 * 2 iconStrokeWidth
 * 3 iconWidth
 * 4 iconHeight
 * 5 iconGap
 */
internal class DimensionProvider(
    private val style: StoryGroupStyle2,
    private val density: Density?,
    private val group: PeltedorStyle?,
    private val kind: Int
) : Function0<Any?> {

    /**
     * Uses kind 2, the stroke width.
     */
    constructor(density: Density?, group: PeltedorStyle?, style: StoryGroupStyle2) : this(style, density, group, 2)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // pinOffset
                var value = (if (style.groupSize() == StoryGroupSize.Small) {
                    DimenConverter.dpToPx(11f)
                } else {
                    DimenConverter.dpToPx(12f)
                }).toFloat()

                density?.let {
                    val offsetX = group?.badgeTitleSize ?: style.defaultValue(7f, 7f)
                    value = density.scale * offsetX
                }

                // This branch yields a Float while every other branch yields an Int, so callers
                // must cast to the matching type.
                value
            }

            1 -> {
                // iconInset
                val imageOffset = DimenConverter.dpToPx(2f).toFloat()
                // Reading iconStrokeWidth here forces it to be computed first. Without a density
                // the result is 2 dp plus half that width, truncated.
                var value = (imageOffset + ((style.iconStrokeWidth.value as Int) * 0.5f)).toInt()
                density?.let {
                    val strokeWidth =
                        (group?.sgBorderSpace ?: style.defaultValue(1.5f, 1f)) * density.scale
                    // With a density the 2 dp term is dropped: a 6 px stroke with border space 1.5
                    // at scale 2 gives 3 + 3 = 6.
                    value = ((style.iconStrokeWidth.value as Int) * 0.5f + strokeWidth).toInt()
                }
                value
            }

            2 -> {
                // iconStrokeWidth
                var value = DimenConverter.dpToPxInt(3f)
                density?.let {
                    val space = group?.sgBorderThickness ?: style.defaultValue(1.5f, 1.5f)
                    value = (space * density.scale).toInt()
                }
                value
            }

            3 -> {
                // iconWidth
                var value = ((style.iconHeight.value as Int) * 0.5f).toInt()

                // Example: pin radius 6 at scale 2 gives 12, and with an icon height of 42 the
                // clamp at 21 leaves 12.
                density?.let {
                    val width = group?.pinRadius ?: style.defaultValue(5.5f, 6f)
                    value = (width * density.scale).toInt()
                }
                // The value is clamped so it never exceeds half the icon
                // height.
                value = Math.min(value, ((style.iconHeight.value as Int) * 0.5f).toInt())
                value
            }

            4 -> {
                // iconHeight
                var value = DimenConverter.dpToPxInt(if (style.groupSize() == StoryGroupSize.Small) 18f else 21f)

                density?.let {
                    val offsetY = group?.pinSize ?: style.defaultValue(11f, 12f)
                    value = (offsetY * density.scale).toInt()
                }

                value
            }

            else -> {
                // iconGap
                var value = if (style.groupSize() == StoryGroupSize.Small) {
                    DimenConverter.dpToPxInt(3f)
                } else {
                    DimenConverter.dpToPxInt(6f)
                }

                density?.let {
                    val space = group?.sgTextSpace ?: style.defaultValue(3f, 3f)
                    value = (space * density.scale).toInt()
                }

                value
            }
        }
    }
}
