package cartbutton

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.locale.LocaleStrings
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

// stories_sdk: written from its caller (PeltedorVerticalFeedView2: shown when the cart is on, given the cart's item
// count, reset when the story is left): the page's cart button.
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
