package app.analytics

import android.content.res.ColorStateList
import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/**
 * A text view's colour and its compound drawables' tint taken from a theme attribute (the history filter's date
 * page).
 */
private fun TextView.themeColor(attr: Int): Int {
    val value = TypedValue()
    return if (context.theme.resolveAttribute(attr, value, true)) value.data else currentTextColor
}

/** The text in the theme's colour [attr]. */
fun setTextColorRes(view: TextView, attr: Int) {
    view.setTextColor(view.themeColor(attr))
}

/** The start/top/end/bottom drawables tinted with the theme's colour [attr]. */
fun tintCompoundDrawables(view: TextView, attr: Int) {
    TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(view.themeColor(attr)))
}
