package app.core

import app.badge.ViewParams
import app.peltedor.ui3.DimenConverter
import app.settings.BaseSettings
import com.fentavio.peltedor.data.PeltedorStyle

// The energized cover's thumbnail corner radius (LazyStoryGroupSettings kind 23) - the server style's, scaled by the
// view's ratio like the thumbnail's sizes (ThumbnailSizeFunction), else 8 dp.
internal class SettingsLambda(
    private val params: ViewParams?,
    private val settings: BaseSettings,
    private val data: PeltedorStyle?,
    private val kind: Int,
) : () -> Int {
    override fun invoke(): Int =
        params?.let { ((data?.energized?.thumbnailRadius ?: 8f) * it.ratio).toInt() } ?: DimenConverter.dpToPxInt(8f)
}
