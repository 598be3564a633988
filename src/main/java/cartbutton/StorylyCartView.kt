package cartbutton

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.locale.LocaleStrings
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

// The page's cart button (PeltedorVerticalFeedView2 shows it when the cart is on, gives it the cart's item count
// and resets it when the story is left).
class StorylyCartView(
    context: Context,
    @Suppress("UNUSED_PARAMETER") config: PeltedorVerticalFeedConfig,
    @Suppress("UNUSED_PARAMETER") localizationManager: LocaleStrings,
) {
    val view = TextView(context).apply {
        setTextColor(Color.WHITE)
        setPadding(24, 16, 24, 16)
        visibility = View.GONE
    }

    var cartItemCount: Int? = null
        set(value) {
            field = value
            view.text = if (value == null || value == 0) "\ud83d\uded2" else "\ud83d\uded2 $value"
        }

    fun reset() {
        cartItemCount = null
    }
}
