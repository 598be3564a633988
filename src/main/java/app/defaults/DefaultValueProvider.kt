package app.defaults

import android.graphics.PointF

// stories_sdk: written from its caller (the first commit's StoryGroupStyle2, its lazy value after the pin
// values): the badge's default offset, none.
internal class DefaultValueProvider : () -> Any? {
    override fun invoke(): Any? = PointF(0f, 0f)

    companion object {
        val INSTANCE = DefaultValueProvider()
    }
}
