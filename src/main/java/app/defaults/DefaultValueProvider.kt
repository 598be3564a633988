package app.defaults

import android.graphics.PointF

// The badge's default offset, none (StoryGroupStyle2, its lazy value after the pin values).
internal class DefaultValueProvider : () -> Any? {
    override fun invoke(): Any? = PointF(0f, 0f)

    companion object {
        val INSTANCE = DefaultValueProvider()
    }
}
