package app.blacklist

import android.view.View

/** A tap on the list's trailing row runs the callback its holder keeps (clicks.ClickListener kind 25). */
class TrailingRowClickListener(private val holder: BindingViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.binding?.invoke()
    }
}
