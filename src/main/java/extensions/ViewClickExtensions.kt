package extensions

import android.view.View

/** A tap on the view runs [action] with it (written from its callers, the coin sheets' rows). */
fun View.setClickAction(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

/** A tap on the view runs [action] (written from its callers, e.g. DalmeTixInputField's buttons). */
fun View.onClickListener(action: () -> Unit) {
    setOnClickListener { action() }
}
