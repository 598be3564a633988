package app.badge

import app.provider.ValueProvider
import app.style.StoryGroupStyle
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.data.PeltedorStyle

/**
 * Style for a story group icon whose eight properties are all resolved lazily, so no provider runs
 * until a property is first read.
 */
internal class StoryGroupIconStyle(
    config: PeltedorConfig,
    group: PeltedorStyle?,
    density: Density?,
    kind: Int
) : StoryGroupStyle(config, group, density) {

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
            // Kind 1 mixes group, config and deferred providers; every other kind goes through
            // density-aware scaled providers.
            1 -> {
                titleSize = lazy(GroupValueProvider(config, this, group, 0))
                titleMargin = lazy(GroupValueProvider(config, this, group, 2))
                titleLineCount = lazy(ValueProvider(19, this, group))
                // DispatchLambda kind 22 (app/dispatch3/DispatchLambda.kt waits in src/pending): the title's text size,
                // 11 dp on the small cover, 12 dp otherwise; with a density the style's size (else 7 / 9) scaled by it
                pinnedSize = lazy {
                    if (density == null) app.peltedor.ui3.DimenConverter.dpToPx(if (groupSize() == com.fentavio.peltedor.StoryGroupSize.Small) 11f else 12f)
                    else (group?.sgTextSize ?: defaultValue(7f, 9f)) * density.scale
                }
                sectionCount = lazy(GroupValueProvider(config, this, group, 1))
                iconOffset = lazy(ConfigValueProvider(config, this, 1))
                iconPadding = lazy(ConfigValueProvider(config, this, 0))
                // DeferredFactory kind 13 (app/overlay/DeferredFactory.kt waits in src/pending): 1.25 times the text size
                iconBorderWidth = lazy { (pinnedSize.value as Number).toFloat() * 1.25f }
            }

            else -> {
                // DispatchLambda kind 21: the bar's sections, the config's (else 1); under a style override the style's
                titleSize = lazy { if (styleOverride() == app.badge.StyleOverride.None) config.bar.section ?: 1 else group?.bSize ?: 1 }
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
         * Throws if the section count provider yields null or a non-number; a fractional number is
         * truncated toward zero.
         */
        fun getSectionCount(style: StoryGroupIconStyle): Int {
            return (style.sectionCount.value as Number).toInt()
        }
    }
}
