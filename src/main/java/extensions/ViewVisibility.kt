package extensions

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

// Show or hide a view, and colour a text from a colour resource (SetupLorreVikDetailsFragment).

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun TextView.textColor(colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}
