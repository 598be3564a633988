package app.analytics

import android.content.res.ColorStateList
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/**
 * Tints the text view's compound drawables (an ad button's icon) with [color] (the new home's banner,
 * NewHomeEventHandler kind 5).
 */
fun TextView.setCompoundDrawablesTint(color: Int) {
    TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color))
}
