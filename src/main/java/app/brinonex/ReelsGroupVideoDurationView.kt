package app.brinonex

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.locale.LocaleStrings

// stories_sdk: written from its caller (PeltedorVerticalFeedView2: shown while the overlays are hidden, its text set
// by updateVideoDurationText): a long video's length over the page.
internal class ReelsGroupVideoDurationView(context: Context, val localizationManager: LocaleStrings) {
    class Binding(val root: FrameLayout, val durationTextView: TextView)

    val binding = Binding(FrameLayout(context), TextView(context).apply { setTextColor(Color.WHITE) }).also {
        it.root.addView(it.durationTextView)
        it.root.visibility = View.GONE
    }

    fun animateVisibility(visible: Boolean) {
        binding.root.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
