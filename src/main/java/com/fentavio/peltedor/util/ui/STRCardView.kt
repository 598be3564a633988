package com.fentavio.peltedor.util.ui

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

// The stories SDK's card, a CardView that starts without the compat padding and corners of its own; callers set its
// elevation, colour and radius.
open class STRCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {
    init {
        useCompatPadding = false
        preventCornerOverlap = false
        radius = 0f
    }
}
