package app.brinonex

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.locale.LocaleStrings

// A long video's length over the page (PeltedorVerticalFeedView2 shows it while the overlays are hidden and sets its
// text by updateVideoDurationText).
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
