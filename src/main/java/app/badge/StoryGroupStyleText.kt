package app.badge

import android.graphics.Typeface

// A group cover title's font and shadow (BaseCoverSetting, whose type R8 named DefiViewModel, reads it;
// InstanceSettingsFactory builds it from the bar's text style).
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
