/*
 * Gathers the look of a story group icon, its border, its title and its pin as lazily computed
 * values, each produced by a provider picked by a kind number. Several values read others on the
 * same instance. The corner radius reads the size, the inset reads the stroke width and the icon
 * width reads the icon height. The border animation reads the size and radius, and the pin shape
 * reads pinIconColor and iconHeight. Because every property is lazy, declaration order does not
 * matter, but the first read of one value may set off a chain of others.
 */
package app.badge

import app.defaults.DefaultValueProvider
import app.overlay.DeferredFactory
import app.provider.ValueProvider
import app.style.StoryGroupStyle
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.data.PeltedorStyle

internal class StoryGroupStyle2(
    config: PeltedorConfig,
    group: PeltedorStyle?,
    density: Density?
) : StoryGroupStyle(config, group, density) {

    // Pair of icon width and icon height
    public val size: Lazy<Any?> = lazy(IconSizeProvider(this, config, density, group, 1))

    internal val iconBounds: Lazy<Any?> = lazy(ValueProvider(17, this, config))

    internal val cornerRadius: Lazy<Any?> = lazy(IconSizeProvider(this, config, density, group, 0)
    )

    /**
     * Uses the secondary constructor, which selects kind 2.
     */
    internal val iconStrokeWidth: Lazy<Any?> = lazy(  DimensionProvider(density, group, this))

    internal val iconInset: Lazy<Any?> = lazy(DimensionProvider(this, density, group, 1))

    internal val iconGap: Lazy<Any?> = lazy(DimensionProvider(this, density, group, 5))

    internal val seenBorderColor: Lazy<Any?> = lazy(
        StyleValueProvider(group, config, this, 0)
    )
    internal val notSeenBorderColor: Lazy<Any?> = lazy(
        DeferredFactory(config, 12)
    )

    internal val titleSeenColor: Lazy<Any?> = lazy(
        StyleValueProvider(group, config, this, 6)
    )
    internal val titleNotSeenColor: Lazy<Any?> = lazy(
        StyleValueProvider(group, config, this, 7)
    )
    internal val seenBorderWidth: Lazy<Any?> = lazy(
        StyleValueProvider(group, config, this, 3)
    )
    internal val notSeenBorderWidth: Lazy<Any?> = lazy(
        StyleValueProvider(group, config, this, 4)
    )

    internal val borderAnimation: Lazy<Any?> = lazy(
        StyleValueProvider(group, config, this, 2)
    )

    internal val iconTint: Lazy<Any?> = lazy(ValueProvider(18, group, config))

    internal val pinPosition: Lazy<Any?> = lazy(
        PinStyleProvider(this, group, 2)
    )

    internal val titleTypeface: Lazy<Any?> = lazy(
        StyleValueProvider(group, config, this, 5)
    )

    internal val pinSize: Lazy<Any?> = lazy(
        PinStyleProvider(this, group, 1)
    )

    internal val pinColor: Lazy<Any?> = lazy(
        PinStyleProvider(this, group, 0)
    )

    // DeferredFactory kind 11 (waits in DeferredFactory.2.kt: its size when has no Custom branch): a corner pin sits in
    // by 0.149 of its size on the small cover, 3 dp / 2 dp otherwise
    internal val pinShape: Lazy<Any?> = lazy {
        // The inset applies only when pinIconColor's enum ordinal is 0, 2, 6 or 8. For example, an
        // icon height of 24 gives 24 × 0.14909647 ≈ 3.58 px, and only the Small case uses it.
        val inset = if ((pinIconColor.value as Enum<*>).ordinal in setOf(0, 2, 6, 8)) (iconHeight.value as Number).toInt() * 0.14909647f else 0.0f
        when (groupSize()) {
            com.fentavio.peltedor.StoryGroupSize.Small -> android.graphics.PointF(inset, inset)
            com.fentavio.peltedor.StoryGroupSize.Medium -> android.graphics.PointF(app.peltedor.ui3.DimenConverter.dpToPx(3), app.peltedor.ui3.DimenConverter.dpToPx(3))
            else -> android.graphics.PointF(app.peltedor.ui3.DimenConverter.dpToPx(2), app.peltedor.ui3.DimenConverter.dpToPx(2))
        }
    }

    /**
     * The three-argument constructor selects kind 1 of StyleValueProvider.
     */
    internal val pinBackground: Lazy<Any?> = lazy(
        StyleValueProvider(config, this, group)
    )

    internal val pinIconColor: Lazy<Any?> = lazy(
        PinStyleProvider(this, group, 3)
    )

    internal val titleTextSize: Lazy<Any?> = lazy(
        DefaultValueProvider.INSTANCE
    )

    internal val iconWidth: Lazy<Any?> = lazy(
        DimensionProvider(this, density, group, 3)
    )
    internal val iconHeight: Lazy<Any?> = lazy(
        DimensionProvider(this, density, group, 4)
    )

    internal val pinOffset: Lazy<Any?> = lazy(
        DimensionProvider(this, density, group, 0)
    )

    /**
     * This unchecked cast verifies only that the value is a Pair. Component types that are not Int
     * would fail later, when a component is read.
     */
    @Suppress("UNCHECKED_CAST")
    public fun iconSize(): Pair<Int, Int> {
        return size.value as Pair<Int, Int>
    }

}
