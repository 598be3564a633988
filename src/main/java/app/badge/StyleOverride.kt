package app.badge

// stories_sdk (written from its callers, the first commit's InstanceSetting, SettingsResolver,
// StyleValueProvider and PinStyleProvider): which of the story bar's styles a group's own style overrides.
enum class StyleOverride {
    /** No group style: the bar's configuration applies. */
    None,
    /** The group asks for the classic cover. */
    Classic,
    /** The group asks for the energized (thumbnail) cover. */
    Energized,
}
