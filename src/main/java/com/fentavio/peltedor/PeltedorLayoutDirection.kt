package com.fentavio.peltedor

// stories_sdk: written from its callers (STRConfig's builder defaults to LTR; the views set
// their View layout direction from layoutDirection).

/** The direction the story bar and viewer lay out in, with its View.LAYOUT_DIRECTION_* value. */
enum class PeltedorLayoutDirection(val layoutDirection: Int) {
    LTR(android.view.View.LAYOUT_DIRECTION_LTR), RTL(android.view.View.LAYOUT_DIRECTION_RTL)
}
