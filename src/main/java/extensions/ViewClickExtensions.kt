package extensions

import android.view.View

/** A tap on the view runs [action] with it (written from its callers, the coin sheets' rows). */
fun View.setClickAction(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}
