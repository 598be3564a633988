package extensions

import android.view.View
import app.analytics.setOnClickAction as setSingleClickAction

/** A tap on the view runs [action] with it (the coin sheets' rows). */
fun View.setClickAction(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

/** A tap on the view runs [action] (e.g. DalmeTixInputField's buttons). */
fun View.onClickListener(action: () -> Unit) {
    setOnClickListener { action() }
}

/**
 * Moves the view along its row inside a ConstraintLayout: [bias] 0 keeps it at the start, 1 at the end (e.g.
 * TransactionHoldingsHeaderField's title and value).
 */
fun View.setConstraintBias(bias: Float) {
    val params = layoutParams as? androidx.constraintlayout.widget.ConstraintLayout.LayoutParams ?: return
    params.horizontalBias = bias
    layoutParams = params
}

/**
 * A tap on the view runs [action] with it, one tap at a time: app.analytics.setOnClickAction under the name its
 * caller, VerticalParentListFragment's two header icons, imports; their handlers return a value the click drops.
 */
fun View.setOnClickAction(action: (View) -> Any?) = setSingleClickAction { action(it) }
