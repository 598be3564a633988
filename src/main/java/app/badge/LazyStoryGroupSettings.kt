/*
 * Defers each energized value behind a Kotlin lazy, so a value is computed on its first .value
 * read and cached after that. Width and height share one function, told apart by kind 1 for width
 * and kind 0 for height.
 */
package app.badge

import app.core.SettingsLambda
import app.settings.BaseSettings
import app.ui.ViewParamsLambda
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.data.PeltedorStyle

internal class LazyStoryGroupSettings(
  config: PeltedorConfig,
  data: PeltedorStyle?,
  params: ViewParams?
) : BaseSettings(config, data, params) {
  val thumbnailWidth: Lazy<Int> = lazy(ThumbnailSizeFunction(params, data, 1))

  val thumbnailHeight: Lazy<Int> = lazy(ThumbnailSizeFunction(params, data, 0))

  val thumbnailRadius: Lazy<Int> = lazy(SettingsLambda(params, this, data, 23))

  val coverPosition: Lazy<Any?> = lazy(DataDefaultsLambda(data, 1))

  val coverVisible: Lazy<Any?> = lazy(DataDefaultsLambda(data, 2))

  val contentInset: Lazy<Int> = lazy(ViewParamsLambda(params, 14))
}
