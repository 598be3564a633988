package app.badge

import android.graphics.Typeface

// stories_sdk (written from its callers, the first commit's BaseCoverSetting (R8 named its type
// DefiViewModel) and InstanceSettingsFactory, which builds it from the bar's text style): a group cover
// title's font and shadow.
data class StoryGroupStyleText(
    val textTypeface: Typeface,
    val shadowVisible: Boolean,
    val shadowColor: Int,
    val shadowRadius: Float,
    val shadowDy: Float,
    val shadowDx: Int,
    val shadowDisplayMode: Int,
    val shadowColorDarkMode: Int,
)
