package app.brinonex

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.locale.LocaleStrings
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

// stories_sdk: written from its caller (PeltedorVerticalFeedView2 gives it the group and shows/hides it with the
// overlays): the feed page's side bar, the group's like and share counts.
internal class ReelsSidebarView(
    context: Context,
    @Suppress("UNUSED_PARAMETER") config: PeltedorVerticalFeedConfig,
    @Suppress("UNUSED_PARAMETER") localizationManager: LocaleStrings,
) : LinearLayout(context) {
    private val likes = TextView(context)
    private val shares = TextView(context)

    var peltedorGroupItem: StoryGroupItem? = null
        set(value) {
            field = value
            likes.text = "\u2665 ${value?.likeCount ?: 0}"
            shares.text = "\u21aa ${value?.shareCount ?: 0}"
        }

    init {
        orientation = VERTICAL
        setPadding(16, 16, 32, 16)
        for (text in listOf(likes, shares)) {
            text.setTextColor(Color.WHITE)
            text.setPadding(0, 16, 0, 16)
            addView(text)
        }
    }

    fun show(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
