package app.reels

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.fentavio.peltedor.StoryGroup
import com.fentavio.peltedor.config.styling.group.StoryGroupView

// A reels group's cover cell (app.badge.StoryGroupViewBuilder's reels type): the group's picture filling the cover,
// its title over the cover's foot, per the reels cover settings.
class StoryGroupView2(context: Context, val settings: ReelsInstanceSetting) : StoryGroupView(context) {
    val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    val title = TextView(context).apply {
        typeface = settings.baseCover.text.font
        setTextColor(settings.baseCover.textColor)
        visibility = if (settings.baseCover.text.isVisible) VISIBLE else GONE
    }

    init {
        val coverSettings = settings.baseCover
        setBackgroundColor(coverSettings.backgroundColor)
        addView(cover, LayoutParams(coverSettings.width, coverSettings.height))
        addView(title, LayoutParams(coverSettings.width, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    override fun populateView(group: StoryGroup?) {
        title.text = group?.title
        ImageLoader.loadCenterCrop(group?.iconUrl, cover)
    }
}
