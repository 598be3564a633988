package app.settings

import app.badge.SettingsResolver
import app.badge.StyleOverride

// Where a story bar's styling comes from (SettingsResolver, InstanceSettingsFactory,
// LazyStoryGroupSettings and app.style.StoryGroupStyle) - the app's
// config, the server's style data and the view's params; SettingsResolver works out once which style applies.
open class BaseSettings(val config: Any, val data: Any?, val viewParams: Any?) {
    private val type = lazy(SettingsResolver(this, 2))

    fun styleType(): StyleOverride = type.value as StyleOverride
}
