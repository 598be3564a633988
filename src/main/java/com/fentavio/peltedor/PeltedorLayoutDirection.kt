package com.fentavio.peltedor


/** The direction the story bar and viewer lay out in, with its View.LAYOUT_DIRECTION_* value. */
enum class PeltedorLayoutDirection(val layoutDirection: Int) {
    LTR(android.view.View.LAYOUT_DIRECTION_LTR), RTL(android.view.View.LAYOUT_DIRECTION_RTL)
}
