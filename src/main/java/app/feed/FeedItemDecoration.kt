/*
 * Spaces and divides feed list items, with mode choosing the behaviour and host cast to whatever
 * that mode needs. Mode 2 sets item offsets, using a Context host for dp conversion. Mode 0 draws
 * a Drawable divider over the list. Any other combination goes to the superclass defaults.
 */
package app.feed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.dpToPixels

class FeedItemDecoration(private val host: Any?, val mode:Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (mode) {
            2 -> {
                // A host that is not a Context throws ClassCastException here.
                val context = host as Context

                val position: Int = parent.getChildAdapterPosition(view)
                // A view with no adapter position (-1), such as one being removed, falls into the
                // else branch.
                when (position) {
                    0 -> {
                        outRect.top = context.dpToPixels(16)
                    }
                    else -> if (view is AppCompatTextView) {
                        outRect.top = context.dpToPixels(24)
                    } else {
                        outRect.top = context.dpToPixels(12)
                    }
                }
                outRect.right = context.dpToPixels(16)
                outRect.left = context.dpToPixels(16)
            }

            else -> {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        when (mode) {
            0 -> {
                val dividerLeft: Int = parent.paddingLeft
                val dividerRight: Int = parent.width - parent.paddingRight
                val childCount: Int = parent.childCount
                for (i in 0 until childCount) {
                    val child: View = parent.getChildAt(i)
                    // No divider is drawn under the last attached child, which is last in layout
                    // order and need not be the adapter's last item.
                    if (i != parent.childCount - 1) {
                        val params = child.layoutParams as RecyclerView.LayoutParams
                        val dividerTop: Int = child.bottom + params.bottomMargin
                        // The cast is nullable: a null host gives a height of 0, and the divider
                        // is neither bounded nor drawn.
                        val divider = host as Drawable?
                        val dividerBottom = dividerTop + (divider?.intrinsicHeight ?: 0)
                        divider?.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
                        divider?.draw(canvas)
                    }
                }
            }
            else -> {
                super.onDrawOver(canvas, parent, state)
            }
        }
    }
}
