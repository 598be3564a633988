package app.settings

import app.badge.SettingsResolver
import app.badge.StyleOverride

// stories_sdk: written from its callers (the first commit's SettingsResolver, InstanceSettingsFactory,
// LazyStoryGroupSettings and app.style.StoryGroupStyle): where a story bar's styling comes from - the app's
// config, the server's style data and the view's params; SettingsResolver works out once which style applies.
open class BaseSettings(val config: Any, val data: Any?, val viewParams: Any?) {
    private val type = lazy(SettingsResolver(this, 2))

    fun styleType(): StyleOverride = type.value as StyleOverride
}
