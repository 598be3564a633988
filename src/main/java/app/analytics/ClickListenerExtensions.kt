package app.analytics

import android.view.View

/** Sets [listener] as the view's click listener (the first commit's callers pass `(View) -> Unit` objects). */
fun View.setClickListener(listener: (View) -> Unit) {
    setOnClickListener { listener(it) }
}
