package app.badge

import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.data.PeltedorStyle

// The title's font and shadow switches by kind (StoryGroupIconStyle's title text style, which
// InstanceSettingsFactory reads as StoryGroupStyleText).
internal class GroupValueProvider(
    private val config: PeltedorConfig,
    private val style: StoryGroupIconStyle,
    private val group: PeltedorStyle?,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // 0: the title's font: the config's, the style's badge font under a server style
        0 -> if (style.styleOverride() == StyleOverride.None) config.group.titleTypeface
            else group?.badgeFont ?: config.group.titleTypeface
        // 1: the shadow's display mode (neither the config nor the style sets one: 0, always)
        1 -> 0
        // 2: whether the title casts a shadow (no source sets one)
        else -> false
    }
}
