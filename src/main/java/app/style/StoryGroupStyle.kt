package app.style

import app.badge.Density
import app.badge.SettingsResolver
import app.badge.StyleOverride
import app.settings.BaseSettings
import com.fentavio.peltedor.StoryGroupSize
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.data.PeltedorStyle

// The base of a group cover's lazy style (StoryGroupStyle2 and its providers IconSizeProvider,
// DimensionProvider, StyleValueProvider, PinStyleProvider) - the cover size
// and the style override as SettingsResolver computes them, and the server style's fallback values.
internal open class StoryGroupStyle(config: PeltedorConfig, group: PeltedorStyle?, density: Density?) :
    BaseSettings(config, group, density) {
    private val size = lazy(SettingsResolver(this, 1))

    fun groupSize(): StoryGroupSize = size.value as StoryGroupSize

    private val orientation = lazy(SettingsResolver(this, 0))

    /** The bar's orientation as SettingsResolver kind 0 works it out (the style's under an override). */
    fun orientation(): com.fentavio.peltedor.StoryGroupListOrientation = orientation.value as com.fentavio.peltedor.StoryGroupListOrientation

    fun styleOverride(): StyleOverride = styleType()

    /** The value a server style leaves unset: [classic] for the classic cover, [energized] for the energized one. */
    fun defaultValue(classic: Float, energized: Float): Float =
        if (styleOverride() == StyleOverride.Energized) energized else classic
}
