package app.badge

import com.fentavio.peltedor.StoryGroupListOrientation

// The bar's orientation when a server style sets none (SettingsResolver kind 0).
internal object StoryGroupDefaults {
    val orientation = StoryGroupListOrientation.Horizontal
}
