package app.language

import app.di2.Language

/**
 * What a tapped language row hands its language to (the language screen's callback; app.language.picker.LanguageAdapter
 * and its rows, MultiItemViewHolder kind 6).
 */
typealias LanguageSelectListener = (Language) -> Any?
