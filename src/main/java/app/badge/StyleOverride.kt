package app.badge

// Which of the story bar's styles a group's own style overrides (InstanceSetting, SettingsResolver,
// StyleValueProvider and PinStyleProvider).
enum class StyleOverride {
    /** No group style: the bar's configuration applies. */
    None,
    /** The group asks for the classic cover. */
    Classic,
    /** The group asks for the energized (thumbnail) cover. */
    Energized,
}
