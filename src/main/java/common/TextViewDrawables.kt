package common

import android.widget.TextView

/** The text's compound drawables by resource id (0: none), start/end following the layout direction. */
fun TextView.setCompoundDrawablesWithIcons(start: Int = 0, top: Int = 0, end: Int = 0, bottom: Int = 0) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
}
