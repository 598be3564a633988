package app.brinonex

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.peltedor.VisibilityState

// The play icon over a held video story (PeltedorVerticalFeedView2);
// togglePlayPause fades it in and out, animateVisibility takes it away when the story goes on.
internal class ReelsGroupPlayIconView(context: Context) : OverlayPart() {
    val view = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_media_play)
        visibility = View.GONE
    }

    init {
        visibilityState = VisibilityState.HIDE
    }

    fun animateVisibility() {
        if (visibilityState == VisibilityState.SHOW) fadeOut(view)
    }
}
