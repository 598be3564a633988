package app.analytics

import android.content.res.ColorStateList
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/**
 * Written from its callers (the new home's banner, NewHomeEventHandler kind 5): tints the text view's
 * compound drawables (an ad button's icon) with [color].
 */
fun TextView.setCompoundDrawablesTint(color: Int) {
    TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color))
}
