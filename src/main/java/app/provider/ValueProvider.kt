package app.provider

import app.badge.Density
import app.badge.Size2
import app.badge.StoryGroupStyle2
import com.fentavio.peltedor.StoryGroupCustomIconType
import com.fentavio.peltedor.data.PeltedorStyle

// A cover style value by kind (StoryGroupStyle2 kinds 17 and 18).
internal class ValueProvider(private val kind: Int, private val first: Any?, private val second: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // 17: icon sizes by kind: the server style's pinned cover size, scaled like the other style sizes
        17 -> (first as StoryGroupStyle2).let { style ->
            val data = style.data as PeltedorStyle?
            val scale = (style.viewParams as Density?)?.scale
            if (scale != null && data?.pWidth != null && data.pHeight != null) {
                mapOf(StoryGroupCustomIconType.Pinned to Size2((data.pWidth * scale).toInt(), (data.pHeight * scale).toInt()))
            } else {
                emptyMap()
            }
        }
        // 19: the bar title's shadow colour: neither the config nor the server style sets one, so none
        19 -> android.graphics.Color.TRANSPARENT
        // 18: whether the pin icon shows (the server style's, shown by default)
        else -> (first as PeltedorStyle?)?.pinVisible ?: true
    }
}
