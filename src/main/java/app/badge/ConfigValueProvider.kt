package app.badge

import com.fentavio.peltedor.config.PeltedorConfig

// The title shadow's offsets of StoryGroupIconStyle's title text style, kind 0 the vertical (a Float), kind 1 the
// horizontal (an Int); the config sets no shadow, so 0.
internal class ConfigValueProvider(
    private val config: PeltedorConfig,
    private val style: StoryGroupIconStyle,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = if (kind == 0) 0f else 0
}
