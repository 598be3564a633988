/*
 * Holds the views, dp-based sizes and scroll geometry that DispatchRunnable kind 0 reads and
 * updates on each app bar offset change. collapseThreshold, fadeScale and translationOffset stay
 * zero until that runnable's first pass computes them and sets initialized; lastOffsetRatio lets
 * it skip a ratio it has already handled.
 */
package app.bindings

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import extensions.dpToPx
import app.analytics.getAppCompatActivity
import app.analytics.getScreenWidth
import com.google.android.material.appbar.AppBarLayout

public class CollapsingToolbarState(
    val appBarLayout: AppBarLayout,
    val view: View,
    val toolbar: Toolbar,
    val imageView: AppCompatImageView,
    val callback: (Float) -> Unit
) {

    public var collapseThreshold: Float = 0.0f

    public var fadeScale: Float = 0.0f

    public var translationOffset: Float = 0.0f

    public var initialized: Boolean = false

    public var lastOffsetRatio: Float = 0.0f

    /**
     * These sizes are converted from dp once, at construction, using the app bar's context.
     */
    public val expandedSize: Float = dpToPx(80.0f, getContext())

    public val collapsedSize: Float = dpToPx(40.0f, getContext())

    public val iconSize: Float = dpToPx(32.0f, getContext())

    public val statusBarHeight: Int = appBarLayout.context.getAppCompatActivity().getScreenWidth()

    public fun getContext(): Context = appBarLayout.context
}
