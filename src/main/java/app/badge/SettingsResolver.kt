/*
 * Resolves one setting from a BaseSettings holder, chosen by kind. Each choice depends on
 * styleType(): with no override it keeps the config value, and any override switches to the
 * per-style data or to a custom size.
 */
package app.badge

import app.settings.BaseSettings
import com.fentavio.peltedor.StoryGroupListOrientation
import com.fentavio.peltedor.StoryGroupSize
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.data.PeltedorStyle

class SettingsResolver(
  private val settingsHolder: BaseSettings,
  private val kind: Int
) : Function0<Any?> {

  // Kind 0 resolves the bar orientation, kind 1 the group size, any other kind the style type.
  override fun invoke(): Any? = when(kind) {
    0 -> settingsHolder.let {
      val config = it.config as PeltedorConfig
      var orientation: StoryGroupListOrientation = config.bar.orientation ?: StoryGroupDefaults.orientation
      if (it.styleType() != StyleOverride.None) {
        // With an override, the data's bOrientation replaces the config value. A null style or a
        // null field falls back to the default, not to the config.
        orientation = (it.data as PeltedorStyle?)?.bOrientation ?: StoryGroupDefaults.orientation
      }
      orientation
    }
    1 -> settingsHolder.let {
      if (it.styleType() == StyleOverride.None)
        ((it.config as PeltedorConfig).group.size ?: StoryGroupSize.Large)
      else StoryGroupSize.Custom
    }
    else -> settingsHolder.let {
      if (it.viewParams != null) {
        if ((it.data as PeltedorStyle?)?.energized != null) StyleOverride.Energized
        else StyleOverride.Classic
      } else StyleOverride.None
    }
  }
}
