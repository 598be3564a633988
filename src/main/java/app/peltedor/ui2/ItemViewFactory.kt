/*
 * Builds, by kind, the objects that a StoryViewHolder creates lazily. Kinds 0 and 1 load the
 * close-button and gradient drawables, kind 2 makes a plain FrameLayout, kind 3 makes an
 * AnimatedStatusView with true, and any other kind makes an ImageView. Each object is made with
 * the holder's root view context. The holder wraps each factory in lazy, so a kind is built at
 * most once per lazy.
 */
package app.peltedor.ui2

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.fentavio.peltedor.R
import peltedor.ui.AnimatedStatusView

/**
 * Creates the lazily built views and drawables of a [StoryViewHolder]; [kind] selects which one.
 */
internal class ItemViewFactory(
    val holder: StoryViewHolder,
    val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                AppCompatResources.getDrawable(
                    holder.binding.root.context,
                    R.drawable.ic_close_btn
                )
            }

            1 -> {
                AppCompatResources.getDrawable(
                    holder.binding.root.context,
                    R.drawable.bg_gradient
                )
            }

            2 -> {
                FrameLayout(holder.binding.root.context)
            }

            3 -> {
                AnimatedStatusView(
                    holder.binding.root.context,
                    true
                )
            }

            else -> {
                // Kind 4 and any unknown kind end here; the holder uses this image view as its
                // avatar and loads it with Glide.
                ImageView(holder.binding.root.context).apply {
                    // MATRIX scaling draws the image through the view's image matrix instead of
                    // fitting it to the view's bounds.
                    scaleType = ImageView.ScaleType.MATRIX
                }
            }
        }
    }

}
