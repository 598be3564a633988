package app.badge

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image.ImageLoader
import com.fentavio.peltedor.StoryGroup
import com.fentavio.peltedor.config.styling.group.StoryGroupView

// The story bar's default cell (StoryGroupViewBuilder type 0, when the app gives no cell factory and the cover size
// is not small): a group's round icon with its title under it, sized and coloured by the bar's cover settings (the
// title's colour tells a watched group from an unwatched one).
internal class StoryGroupBarView(context: Context, val settings: InstanceSetting) : StoryGroupView(context) {
    val icon = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    val title = TextView(context).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        maxLines = 2
        typeface = settings.baseCover.text.textTypeface
    }

    init {
        val cover = settings.baseCover
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(icon, LinearLayout.LayoutParams(cover.width, cover.height))
            addView(title, LinearLayout.LayoutParams(cover.width, LayoutParams.WRAP_CONTENT).apply { topMargin = cover.titleTopMargin })
        })
    }

    override fun populateView(group: StoryGroup?) {
        val cover = settings.baseCover
        title.text = group?.title
        title.setTextColor(if (group?.seen == true) cover.textSeenColor else cover.textUnseenColor)
        icon.setBackgroundColor(cover.backgroundColor)
        ImageLoader.loadCenterCrop(group?.iconUrl, icon)
    }
}
