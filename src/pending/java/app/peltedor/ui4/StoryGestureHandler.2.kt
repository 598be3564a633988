// The rest of app.peltedor.ui4.StoryGestureHandler: type 1 (the story's progress bar rebuilt from its parts:
// app.peltedor.ui.SegmentedProgressDrawable, LevelProgressDrawable and the group view's header, viewHolder.progressView),
// not in the build. It goes back into StoryGestureHandler.kt's when once those compile.

package app.peltedor.ui4

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import app.peltedor.ui.LevelProgressDrawable
import app.peltedor.ui.SegmentedProgressDrawable
import kotlin.jvm.internal.Lambda

internal class StoryGestureHandler(val storyView: PeltedorGroupView, val type: Int)
  : Lambda<Unit>(1), (Any?) -> Unit {

  override fun invoke(params: Any?) {
    when (type) {
      1 -> {
        val parts = params as List<Any?>

        val progressView = storyView.viewHolder.progressView
        if (progressView != null) {
          // Layer 0 is the segmented background and layer 1 the level progress, tagged with the
          // platform ids a progress drawable looks up.
          progressView.binding.contentView.progressDrawable = LayerDrawable(arrayOf<Drawable>(
              SegmentedProgressDrawable(
                  progressView, parts
              ),
              LevelProgressDrawable(progressView, parts)
          )).apply {
            setId(0, android.R.id.background)
            setId(1, android.R.id.progress)
          }
        }
      }
    }
  }
}
