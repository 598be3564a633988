package app.stories.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText

// stories_sdk (written from its caller, the first commit's app.stories.ui.FieldTextWatcher): the text
// field of a story's comment layer.
class CommentEditText(context: Context) : AppCompatEditText(context) {
    init {
        maxLines = 4
        hint = "Write a comment"
    }
}
