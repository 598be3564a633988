package rating

import android.content.Context
import android.widget.SeekBar

// A story rating layer's slider (0..100), starting at the value it is given
// (app.stories.ui.ViewFactoryFunction).
class RatingBarView(initialValue: Int, context: Context) : SeekBar(context) {
    init {
        max = 100
        progress = initialValue.coerceIn(0, 100)
    }
}
