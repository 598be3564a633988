/*
 * Builds one object for an integer kind fixed at construction: an Android view, a store bound to
 * the context, a RenderScript context, or a Boolean telling whether the window has a display
 * cutout. The class is a zero-argument function, so it can be passed wherever a () -> Any? is
 * expected and called later. Each invoke() call builds a new instance, and nothing beyond context
 * and kind is kept between calls.
 */
package app.ui.factory

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.renderscript.RenderScript
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.context.AbSetsStore
import app.context.ContextHolder
import app.context.LoadCompletedStore
import app.context.OnScreenEventStore
import app.context.PreferenceStore
import app.context.SeenStateStore
import app.locale.LocaleStrings
import app.reels.CustomView
import views.ViewUtils
import kotlin.jvm.internal.Lambda

/**
 * Creates the view or helper object selected by [kind] for the given [context]. Kinds 12, 26 and 27
 * wait in ViewFactory.2.kt (src/pending).
 */
class ViewFactory(@JvmField val context: Context, @JvmField val kind: Int) : Lambda<Any?>(0),
    Function0<Any?> {
    /**
     * The result type depends on kind, so each caller must cast to what its kind produces; a wrong
     * cast fails at the call site with ClassCastException.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> View(context)
            1 -> AppCompatImageView(context, null).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            2 -> AppCompatTextView(context, null).apply {
                // generateViewId gives each created view a fresh id, so views from repeated calls
                // never share an id.
                id = View.generateViewId()
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
                includeFontPadding = false
                gravity = Gravity.END
                setLineSpacing(0f, 0f)
                // OR-ing keeps the existing paint flags and adds strike-through, so this text is
                // drawn crossed out; kind 4 is otherwise similar but lacks this flag and the
                // line-spacing call.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                setHorizontallyScrolling(false)
            }
            3 -> LinearLayout(context).apply {
                id = View.generateViewId()
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.END
                // setVerticalGravity replaces only the vertical bits of the gravity set just
                // above, so the final gravity is END combined with CENTER_VERTICAL.
                setVerticalGravity(Gravity.CENTER_VERTICAL)
            }
            4 -> AppCompatTextView(context, null).apply {
                id = View.generateViewId()
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.END
                includeFontPadding = false
                setHorizontallyScrolling(false)
            }
            5 -> AppCompatTextView(context, null).apply {
                id = View.generateViewId()
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 2
                minLines = 1
                includeFontPadding = false
                setHorizontallyScrolling(false)
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                // Runs after the explicit settings, so any property it sets wins over the
                // assignments above.
                ViewUtils.applyTextDefaults(this)
            }
            6 -> LinearLayout(context).apply {
                id = View.generateViewId()
                gravity = Gravity.CENTER
            }
            7 -> AppCompatImageView(context, null).apply {
                scaleType = ImageView.ScaleType.FIT_XY
            }
            // Kinds 22 to 25 build the same four types with the same arguments as kinds 8 to 11.
            8 -> LoadCompletedStore(context)
            9 -> LocaleStrings(context)
            10 -> OnScreenEventStore(context)
            11 -> SeenStateStore(context)
            // Kinds 13 to 15 all build a PreferenceStore and differ only in the store name passed
            // in.
            13 -> PreferenceStore(context, "stryly-image-quiz-results")
            14 -> PreferenceStore(context, "stryly-poll-results")
            15 -> PreferenceStore(context, "stryly-quiz-results")
            16 -> AbSetsStore(context)
            17 -> AppCompatTextView(context, null)
            // The caller owns the returned context, which holds native resources until destroy()
            // is called on it.
            18 -> RenderScript.create(context)
            19 -> {
                // True when the hosting activity's window reports a display cutout
                Build.VERSION.SDK_INT >= 28 && ((context as? Activity)?.window?.decorView?.rootWindowInsets?.displayCutout != null)
            }
            20 -> CustomView(context)
            21 -> ContextHolder(context, "stryly-tutorial-event")
            22 -> LoadCompletedStore(context)
            23 -> LocaleStrings(context)
            24 -> OnScreenEventStore(context)
            25 -> SeenStateStore(context)
            28 -> FrameLayout(context)
            // These kinds throw, while any other unlisted kind, such as -1 or 29, falls to the
            // else branch and gets a plain FrameLayout.
            12, 26, 27 -> throw IllegalArgumentException("ViewFactory kind $kind waits in ViewFactory.2.kt")
            else -> FrameLayout(context)
        }
    }
}
