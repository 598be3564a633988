package textstyle

import android.widget.TextView

// TextLayerView resets each animated copy before giving it the source text view's typeface, size, line height
// and colour.

/** Drops the view's own spacing, letter spacing and minimum sizes so only what the caller sets next applies. */
fun TextView.resetStyle() {
    letterSpacing = 0f
    setLineSpacing(0f, 1f)
    minHeight = 0
    minWidth = 0
    minimumHeight = 0
    minimumWidth = 0
}
