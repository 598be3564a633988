/*
 * Extends StoryGroupStyle with lazily computed title, section and icon values, whose providers
 * depend on the kind passed in. No provider runs at construction. Each provider is invoked on the
 * first read of its property's value, and the result is then cached.
 */
package app.badge

import app.dispatch3.DispatchLambda
import app.overlay.DeferredFactory
import app.provider.ValueProvider
import app.style.StoryGroupStyle
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.data.PeltedorStyle

internal class StoryGroupIconStyle(
    config: PeltedorConfig,
    group: PeltedorStyle?,
    density: Density?,
    kind: Int
) : StoryGroupStyle(config, group, density) {

    /**
     * The values are typed Any?, so each reader must cast to the type its provider returns.
     */
    internal val sectionCount: Lazy<Any?>

    internal val titleSize: Lazy<Any?>

    internal val titleMargin: Lazy<Any?>

    internal val titleLineCount: Lazy<Any?>

    internal val pinnedSize: Lazy<Any?>

    internal val iconOffset: Lazy<Any?>

    internal val iconPadding: Lazy<Any?>

    internal val iconBorderWidth: Lazy<Any?>

    init {
        // The kind selects which set of value providers backs the properties
        when (kind) {
            1 -> {
                titleSize = lazy(GroupValueProvider(config, this, group, 0))
                titleMargin = lazy(GroupValueProvider(config, this, group, 2))
                titleLineCount = lazy(ValueProvider(19, this, group))
                pinnedSize = lazy(DispatchLambda(this, density, group, 22))
                sectionCount = lazy(GroupValueProvider(config, this, group, 1))
                iconOffset = lazy(ConfigValueProvider(config, this, 1))
                iconPadding = lazy(ConfigValueProvider(config, this, 0))
                iconBorderWidth = lazy(DeferredFactory(this, 13))
            }

            else -> {
                titleSize = lazy(DispatchLambda(config, this, group, 21))
                titleMargin = lazy(PaddingLambda(this, config, group, density, 0))
                titleLineCount = lazy(PaddingLambda(this, config, group, density, 5))
                pinnedSize = lazy(GroupFieldProvider(group, 0))
                sectionCount = lazy(PaddingLambda(this, config, density, group, 4))
                iconOffset = lazy(PaddingLambda(this, config, density, group, 1))
                iconPadding = lazy(PaddingLambda(this, config, density, group, 3))
                iconBorderWidth = lazy(PaddingLambda(this, config, density, group, 2))
            }
        }
    }

    internal companion object {
        /**
         * Casts the lazy section count to Number, so a provider returning a non-numeric value
         * throws ClassCastException here. toInt truncates any fractional value.
         */
        fun getSectionCount(style: StoryGroupIconStyle): Int {
            return (style.sectionCount.value as Number).toInt()
        }
    }
}
