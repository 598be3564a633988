package app.language

import app.di2.Language

/**
 * Written from its callers (app.language.picker.LanguageAdapter and its rows, MultiItemViewHolder kind 6): what
 * a tapped language row hands its language to (the language screen's callback).
 */
typealias LanguageSelectListener = (Language) -> Any?
