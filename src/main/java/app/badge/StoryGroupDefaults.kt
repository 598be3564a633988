package app.badge

import com.fentavio.peltedor.StoryGroupListOrientation

// stories_sdk: written from its caller (the first commit's SettingsResolver kind 0): the bar's orientation when a
// server style sets none.
internal object StoryGroupDefaults {
    val orientation = StoryGroupListOrientation.Horizontal
}
