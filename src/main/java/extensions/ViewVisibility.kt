package extensions

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

// Written from their caller (SetupLorreVikDetailsFragment): show or hide a view, and colour a text from a
// colour resource.

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun TextView.textColor(colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}
