/*
 * Handles clicks on the comment input: mode 0 hands off to CommentInputView.onCommentInputClick.
 */
package app.stories.ui

import android.view.View
import app.tracking.PeltedorEventType

class ViewClickListener(
    val commentInput: CommentInputView,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                CommentInputView.onCommentInputClick(commentInput)
            }
            else -> {
                // Focus is cleared before CommentInputFocusClear is reported with the layer item,
                // leaving the three remaining reaction arguments null.
                commentInput.setCommentFocus(false)
                commentInput.onUserReaction.invoke(
                    PeltedorEventType.CommentInputFocusClear,
                    commentInput.peltedorLayerItem,
                    null,
                    null,
                    null
                )
            }
        }
    }
}
