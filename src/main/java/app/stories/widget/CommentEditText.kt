package app.stories.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText

// The text field of a story's comment layer (app.stories.ui.FieldTextWatcher).
class CommentEditText(context: Context) : AppCompatEditText(context) {
    init {
        maxLines = 4
        hint = "Write a comment"
    }
}
