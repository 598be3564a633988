package app.badge

import com.fentavio.peltedor.data.PeltedorStyle

// A field of the server's style (StoryGroupIconStyle, the bar style that InstanceSettingsFactory turns into
// BarSetting), kind 0 the bar's background colour (transparent when the style sets none).
internal class GroupFieldProvider(private val group: PeltedorStyle?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = group?.bBackground ?: android.graphics.Color.TRANSPARENT
}
