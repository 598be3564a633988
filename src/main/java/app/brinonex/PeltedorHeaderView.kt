package app.brinonex

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.locale.LocaleStrings
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

// stories_sdk: written from its caller (PeltedorVerticalFeedView2: built with the page's config and strings, shown
// and hidden with the overlays): the feed page's header, the group's title and a close button.
internal class PeltedorHeaderView(
    context: Context,
    @Suppress("UNUSED_PARAMETER") config: PeltedorVerticalFeedConfig,
    @Suppress("UNUSED_PARAMETER") localizationManager: LocaleStrings,
) : LinearLayout(context) {
    val title = TextView(context)
    var onClose: () -> Unit = {}

    var peltedorGroupItem: StoryGroupItem? = null
        set(value) {
            field = value
            title.text = value?.title.orEmpty()
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(32, 48, 16, 0)
        title.setTextColor(Color.WHITE)
        title.textSize = 18f
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val close = TextView(context).apply {
            text = "\u00d7"
            setTextColor(Color.WHITE)
            textSize = 28f
            contentDescription = "Close"
            setPadding(32, 0, 32, 0)
            setOnClickListener { onClose() }
        }
        addView(close, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun show(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
