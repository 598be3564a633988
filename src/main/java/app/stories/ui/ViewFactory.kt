/*
 * Turns an integer kind into a newly built Android view or helper object each time invoke runs, so
 * each call site gets its own instance rather than a shared one. The class is both a Function0 and
 * a zero-arity Lambda, so it can be passed anywhere a no-argument producer is expected. The result
 * is typed Any, so callers must cast it to the type that their kind produces; a mismatched kind
 * only fails at that cast. Most views get a generated id so that RelativeLayout rules and lookups
 * can refer to them.
 */
package app.stories.ui

import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.blur.StatefulView
import app.layout.LayoutUtils
import app.peltedor.ui3.DimenConverter
import peltedor.ui.LockableScrollView
import views.ViewUtils
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Lazily builds the view or object selected by [kind].
 */
class ViewFactory(
    val context: Context, val kind: Int
) : Function0<Any>, Lambda<Any>(0) {

    /**
     * Selects a branch by kind and configures the new object inside apply, which returns that
     * object. Kinds with no branch, such as 29 or -1, fall to else and get a plain ImageView with
     * an id, without an error. Some kinds build identical objects: 1 and 6, and also 12, 15 and
     * 17.
     */
    override fun invoke(): Any {
        return when (kind) {
            1 -> {
                (Button(context)).apply {
                    // generateViewId returns an id that does not clash with other generated ids,
                    // which matters when many of these views share one parent.
                    id = View.generateViewId()
                    // A colour int of 0 is fully transparent, so this removes the button's visible
                    // background.
                    setBackgroundColor(0)
                }
            }
            2 -> {
                (ImageView(context)).apply {
                    id = View.generateViewId()
                    setBackgroundColor(0)
                    // The image is disabled, so it does not take clicks and shows its disabled
                    // drawable state.
                    isEnabled = false
                    setPadding(0, 0, 0, 0)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }
            3 -> {
                (ImageView(context)).apply {
                    id = View.generateViewId()
                }
            }
            5 -> {
                RelativeLayout(context).apply {
                    id = View.generateViewId()
                }
            }
            6 -> {
                (Button(context)).apply {
                    id = View.generateViewId()
                    setBackgroundColor(0)
                }
            }
            // This branch sets no id, so the layout keeps View.NO_ID and RelativeLayout rules
            // cannot anchor to it.
            8 -> {
                RelativeLayout(context).apply {
                    // Turning off both clip flags lets children draw outside this layout's bounds
                    // and padding, for example when they are scaled or translated.
                    clipChildren = false
                    clipToPadding = false
                    setBackgroundColor(0)
                }
            }
            10 -> {
                (RelativeLayout(context)).apply {
                    id = View.generateViewId()
                    setBackgroundColor(0)
                }
            }
            12 -> {
                RelativeLayout(context).apply {
                    id = View.generateViewId()
                    clipChildren = false
                    clipToPadding = false
                }
            }
            13 -> {
                // A Handler bound to the main looper runs posted work on the UI thread, whatever
                // thread called invoke.
                Handler(context.mainLooper)
            }
            14 -> {
                // This is fetched from the context in private mode rather than constructed, so
                // only this app can read the stored values.
                context.getSharedPreferences("stryly-comment-results", Context.MODE_PRIVATE)
            }
            15 -> {
                RelativeLayout(context).apply {
                    id = View.generateViewId()
                    clipChildren = false
                    clipToPadding = false
                }
            }
            16 -> {
                FrameLayout(context).apply {
                    id = View.generateViewId()
                    clipChildren = false
                    clipToPadding = false
                }
            }
            17 -> {
                RelativeLayout(context).apply {
                    id = View.generateViewId()
                    clipChildren = false
                    clipToPadding = false
                }
            }
            18 -> {
                LinearLayout(context).apply {
                    id = View.generateViewId()
                    clipChildren = false
                    clipToPadding = false
                    // With TEXT_ALIGNMENT_GRAVITY set elsewhere and gravity CENTER here, the
                    // children are centred along the layout's orientation.
                    gravity = Gravity.CENTER
                }
            }
            19 -> {
                (ImageView(context)).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }
            // This branch, like the one for 19, sets no view id.
            21 -> {
                (StatefulView(context, null, 0)).apply {
                    blurState = 0
                }
            }
            22 -> {
                (RelativeLayout(context)).apply {
                    id = View.generateViewId()
                    // Built hidden with GONE, so the view takes no layout space until a caller
                    // makes it visible.
                    visibility = View.GONE
                }
            }
            24 -> {
                (FrameLayout(context)).apply {
                    id = View.generateViewId()
                    visibility = View.GONE
                }
            }
            25 -> {
                (ImageView(context)).apply {
                    id = View.generateViewId()
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }
            27 -> {
                (RelativeLayout(context)).apply {
                    id = View.generateViewId()
                    clipChildren = false
                    clipToPadding = false
                    visibility = View.GONE
                }
            }
            28 -> {
                (AppCompatTextView(context, null)).apply {
                    id = View.generateViewId()
                    // GRAVITY alignment makes the text follow the view's gravity setting instead
                    // of a fixed start or end.
                    textAlignment = View.TEXT_ALIGNMENT_GRAVITY
                    setTextIsSelectable(false)
                }
            }
            0 -> {
                AppCompatTextView(context, null).apply {
                    id = View.generateViewId()
                    ellipsize = TextUtils.TruncateAt.END
                    maxLines = 2
                    minLines = 1
                    includeFontPadding = false
                    setHorizontallyScrolling(false)
                    // VIEW_START aligns text to the start edge for the layout direction: left in
                    // left-to-right locales and right in right-to-left ones.
                    textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    // Runs after the properties above, so any property it also sets overrides the
                    // values set here.
                    ViewUtils.applyTextDefaults(this)
                }
            }
            4 -> {
                TextView(context).apply {
                    id = View.generateViewId()
                    maxLines = 1
                    minLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    // toInt truncates any fraction from the converter, so a result of 52.7 becomes
                    // 52, not 53.
                    maxWidth = DimenConverter.dpToPx(60)
                        .toInt()
                    includeFontPadding = false
                    textAlignment = View.TEXT_ALIGNMENT_GRAVITY
                    setLineSpacing(0f, 0f)
                    // The OR keeps the paint flags already set and adds strikethrough.
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    // Horizontal scrolling is off so the text wraps and, past maxLines, ends in an
                    // ellipsis instead of scrolling sideways.
                    setHorizontallyScrolling(false)
                }
            }
            7 -> {
                TextView(context).apply {
                    id = View.generateViewId()
                    maxLines = 1
                    minLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    maxWidth = DimenConverter
                        .dpToPx(75)
                        .toInt()
                    textAlignment = View.TEXT_ALIGNMENT_GRAVITY
                    includeFontPadding = false
                    setLineSpacing(0f, 0f)
                    setHorizontallyScrolling(false)
                }
            }
            9 -> {
                (TextView(context)).apply {
                    id = View.generateViewId()
                    ellipsize = TextUtils.TruncateAt.END
                    maxLines = 2
                    minLines = 1
                    // The height minimum is passed in raw pixels, while both widths go through
                    // DimenConverter first.
                    minHeight = 20
                    minWidth = DimenConverter
                        .dpToPx(30)
                        .toInt()
                    maxWidth = DimenConverter
                        .dpToPx(145)
                        .toInt()
                    setHorizontallyScrolling(false)
                    gravity = Gravity.START
                    textAlignment = View.TEXT_ALIGNMENT_GRAVITY
                    ViewUtils.applyTextDefaults(this)
                }
            }
            11 -> {
                (AppCompatTextView(context, null)).apply {
                    id = View.generateViewId()
                    // Setting minLines equal to maxLines reserves two lines of height even for
                    // one-line text, so neighbouring views keep the same height.
                    minLines = 2
                    maxLines = 2
                    gravity = Gravity.CENTER
                    textAlignment = View.TEXT_ALIGNMENT_GRAVITY
                    includeFontPadding = false
                    ellipsize = TextUtils.TruncateAt.END
                    setHorizontallyScrolling(false)
                    ViewUtils.applyTextDefaults(this)
                }
            }
            20 -> {
                (AppCompatTextView(context, null)).apply {
                    id = View.generateViewId()
                    maxLines = 1
                    minLines = 1
                    gravity = Gravity.CENTER
                    textAlignment = View.TEXT_ALIGNMENT_GRAVITY
                    includeFontPadding = false
                    ellipsize = TextUtils.TruncateAt.END
                    setHorizontallyScrolling(false)
                }
            }
            23 -> {
                (LockableScrollView(context)).apply {
                    id = View.generateViewId()
                    // The scroll view is created with its scrollable flag off, so callers must
                    // turn it on before the scroll view can scroll.
                    scrollable = false
                    // fillViewport stretches a shorter child to the scroll view's full height.
                    isFillViewport = true
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled = false
                    // OVER_SCROLL_NEVER removes the edge glow or stretch effect when content
                    // reaches its ends.
                    overScrollMode = ScrollView.OVER_SCROLL_NEVER
                    LayoutUtils.applyLayoutDefaults(this)
                }
            }
            26 -> {
                (AppCompatTextView(context, null)).apply {
                    id = View.generateViewId()
                    // Unlike kind 11, this text view may shrink to one line and grows to two at
                    // most before ellipsizing.
                    minLines = 1
                    maxLines = 2
                    gravity = Gravity.CENTER
                    textAlignment = View.TEXT_ALIGNMENT_GRAVITY
                    includeFontPadding = false
                    ellipsize = TextUtils.TruncateAt.END
                    setHorizontallyScrolling(false)
                    ViewUtils.applyTextDefaults(this)
                }
            }
            else -> {
                (ImageView(context)).apply {
                    // The fallback for any unmatched kind, including negative values.
                    id = View.generateViewId()
                }
            }
        }
    }
}
