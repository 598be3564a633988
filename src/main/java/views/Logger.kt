package views

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewTreeObserver

/**
 * View helpers the AI prompt calls (AiPromptView, PromptShowAction; R8 merged them into one holder
 * under this name): sizes in pixels and running an action once a view has been laid out.
 */
object Logger {

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        Math.round(dp * context.resources.displayMetrics.density)

    @JvmStatic
    fun getScreenSize(context: Context): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    @JvmStatic
    fun getWidth(size: Point): Int = size.x

    /**
     * Runs [action] after the next layout pass of [view], or at once when the view is already laid
     * out and no layout is pending.
     */
    @JvmStatic
    fun runAfterLayout(view: View, action: () -> Unit) {
        if (view.isLaidOut && !view.isLayoutRequested) {
            action()
            return
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                action()
            }
        })
    }
}
