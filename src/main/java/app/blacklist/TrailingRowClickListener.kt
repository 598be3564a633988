package app.blacklist

import android.view.View

/**
 * A tap on the list's trailing row runs the callback its holder keeps. Callers name it clicks.ClickListener
 * kind 25, but that kind is the email form's save (EditEmailFragment), so it stands here.
 */
class TrailingRowClickListener(private val holder: BindingViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.binding?.invoke()
    }
}
