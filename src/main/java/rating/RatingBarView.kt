package rating

import android.content.Context
import android.widget.SeekBar

// stories_sdk (written from its caller, the first commit's app.stories.ui.ViewFactoryFunction): a story
// rating layer's slider (0..100), starting at the value it is given.
class RatingBarView(initialValue: Int, context: Context) : SeekBar(context) {
    init {
        max = 100
        progress = initialValue.coerceIn(0, 100)
    }
}
