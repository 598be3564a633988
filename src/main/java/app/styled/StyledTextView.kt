package app.styled

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.fentavio.peltedor.util.font.FontInfo

// TextLayerView shows a text layer's text in it and
// gives it the layer's font; ViewFactory2 kind 19 builds one; TypefaceLoadAction, in src/pending, names it too.
class StyledTextView(context: Context) : AppCompatTextView(context) {
    /** Sets the font's typeface (none: the view keeps its default face); [onFail] when it can't be set. */
    fun applyFont(font: FontInfo, onFail: () -> Unit) {
        try {
            font.typeface?.let { typeface = it }
        } catch (e: RuntimeException) {
            onFail()
        }
    }
}
