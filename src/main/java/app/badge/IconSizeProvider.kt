/*
 * Computes the icon's size as a width-height pair, or its corner radius, chosen by kind. The size
 * comes from the group size setting, with custom sizes read from the config. A density replaces
 * the size with group fields times the scale. The corner radius reads the size, which forces the
 * size to be computed first, and the radius is then clamped to half the shorter side.
 */
package app.badge

import app.peltedor.ui3.DimenConverter
import com.fentavio.peltedor.StoryGroupSize
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.data.PeltedorStyle

internal class IconSizeProvider(
    private val style: StoryGroupStyle2,
    private val config: PeltedorConfig,
    private val density: Density?,
    private val group: PeltedorStyle?,
    private val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // cornerRadius
                var value: Int  = when (style.groupSize()) {
                    StoryGroupSize.Custom -> config.group.iconCornerRadius ?: DimenConverter.dpToPxInt(40f)
                    else -> (style.iconSize().first * 0.5f).toInt()
                }

                density?.let {
                    val radius = group?.sgBorderRadius ?: style.defaultValue(23.5f, 22.5f)
                    value = (radius * density.scale).toInt()
                }
                // Clamping to half the shorter side keeps the radius within the icon: a 90x90 icon
                // at scale 2 with radius 23.5 gives 47, which is clamped to 45, a fully round
                // icon.
                value = Math.min(value, Math.min((style.iconSize().first * 0.5f).toInt(), (style.iconSize().second * 0.5f).toInt()))

                value
            }

            else -> {
                // size = Pair<>(icon.width, icon.height)
                var iconWidth: Int
                var iconHeight: Int

                when (style.groupSize()) {
                    StoryGroupSize.Custom -> {
                        iconHeight = config.group.iconHeight ?: DimenConverter.dpToPxInt(80f)
                        iconWidth = config.group.iconWidth ?: DimenConverter.dpToPxInt(80f)
                    }

                    StoryGroupSize.Small -> {
                        iconWidth = DimenConverter.dpToPxInt(60f)
                        iconHeight = DimenConverter.dpToPxInt(60f)
                    }
                    else -> {
                        iconWidth = DimenConverter.dpToPxInt(80f)
                        iconHeight = DimenConverter.dpToPxInt(80f)
                    }
                }

                // A density overrides both sides whatever the size setting, e.g. a width of 47 at
                // scale 2 becomes 94 px.
                density?.let {
                    val width = group?.sgCircleWidth ?: style.defaultValue(47f, 45f)
                    iconWidth = (width * density.scale).toInt()
                    val height = group?.sgCircleHeight ?: style.defaultValue(47f, 45f)
                    iconHeight = (height * density.scale).toInt()
                }

                Pair(iconWidth, iconHeight)
            }
        }
    }
}
