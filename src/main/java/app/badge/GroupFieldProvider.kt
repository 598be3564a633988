package app.badge

import com.fentavio.peltedor.data.PeltedorStyle

// stories_sdk: written from its caller (the first commit's StoryGroupIconStyle, the bar style that
// InstanceSettingsFactory turns into BarSetting): a field of the server's style, kind 0 the bar's background colour
// (transparent when the style sets none).
internal class GroupFieldProvider(private val group: PeltedorStyle?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = group?.bBackground ?: android.graphics.Color.TRANSPARENT
}
