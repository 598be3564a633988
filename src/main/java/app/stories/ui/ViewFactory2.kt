/*
 * Constructs a fresh object from the Context on each invoke, selected by paramType. Most results
 * are Views preconfigured for story layers. The rest are SharedPreferences files for quiz, rating,
 * emoji and image-quiz results, a main-thread Handler and an HTTP client holder. The return type
 * is Any, so callers must cast to the type their paramType yields, and a wrong cast fails at
 * runtime. Views that get View.generateViewId() receive an id that RelativeLayout rules can
 * reference.
 */
package app.stories.ui

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import app.compat.ApiHelper
import app.network.HttpClientHolder
import com.fentavio.peltedor.util.ui.STRCardView
import views.ViewUtils

/**
 * `Function0<Any>` factory for views, preferences and helpers. `paramType` selects what to construct.
 */
internal class ViewFactory2(private val ctx: Context, private val paramType: Int) : Function0<Any> {
    /**
     * Branches are not in numeric order, with 10, 19, 21 and 27 coming late. Every value from 0 to
     * 28 has its own case, so only negatives and values of 29 and above fall to the final
     * AppCompatButton.
     */
    override operator fun invoke(): Any = when (paramType) {
        0 -> DashedLineView(ctx).apply { id = View.generateViewId() }
        1 -> ImageView(ctx).apply { id = View.generateViewId() }
        2 -> AppCompatTextView(ctx, null).apply {
            id = View.generateViewId()
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            setTextIsSelectable(false)
        }
        // Cases 3, 9, 15 and 23 open MODE_PRIVATE SharedPreferences. The same name maps to the
        // same file, so these results persist across calls and app restarts.
        3 -> ctx.getSharedPreferences("stryly-quiz-results", Context.MODE_PRIVATE)
        4 -> LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        // Bound to the main looper, so posted work runs on the UI thread whichever thread calls
        // invoke.
        5 -> Handler(ctx.mainLooper)
        6 -> TextView(ctx).apply {
            maxLines = 1; minLines = 1; ellipsize = TextUtils.TruncateAt.END
        }
        7 -> RelativeLayout(ctx).apply { id = View.generateViewId() }
        8 -> RelativeLayout(ctx).apply { id = View.generateViewId() }
        9 -> ctx.getSharedPreferences("stryly-rating-results", Context.MODE_PRIVATE)
        11 -> RelativeLayout(ctx).apply {
            clipChildren = false; clipToPadding = false
            setBackgroundColor(Color.TRANSPARENT)
            layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        12 -> AppCompatButton(ctx, null).apply {
            isAllCaps = false; isSingleLine = true
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            ellipsize = TextUtils.TruncateAt.END
            // Hidden from accessibility services and given no content description, so screen
            // readers skip this button.
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            contentDescription = null
            elevation = 0f
        }
        13 -> ImageView(ctx).apply {
            adjustViewBounds = true
            setImageResource(2131232419)
        }
        14 -> LinearLayout(ctx).apply {
            isClickable = false
            orientation = LinearLayout.VERTICAL
        }
        15 -> ctx.getSharedPreferences("stryly-emoji-selections", Context.MODE_PRIVATE)
        16 -> LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL
            isClickable = true
            clipChildren = false; clipToPadding = false
        }
        17 -> View(ctx).apply { isClickable = false }
        18 -> FrameLayout(ctx).apply { isClickable = false }
        20 -> ImageView(ctx).apply {
            isEnabled = false
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        22 -> RelativeLayout(ctx)
        23 -> ctx.getSharedPreferences("stryly-image-quiz-results", Context.MODE_PRIVATE)
        24 -> LinearLayout(ctx)
        25 -> AppCompatTextView(ctx, null).apply {
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            includeFontPadding = false
            setLineSpacing(0f, 1f)
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        26 -> RelativeLayout(ctx)
        28 -> AppCompatImageView(ctx, null).apply { isClickable = false }
        // Setting both minLines and maxLines to 2 fixes the height at two lines, so short text
        // still reserves the second line.
        10 -> TextView(ctx).apply {
            id = View.generateViewId()
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 2; minLines = 2
            setHorizontallyScrolling(false)
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            ViewUtils.applyTextDefaults(this)
        }
        27 -> STRCardView(ctx, null).apply {
            setCardElevation(0f)
            setCardBackgroundColor(Color.TRANSPARENT)
            isClickable = false
        }
        21 -> {
            // The user agent embeds the device's Android release as read at construction time, and
            // the rest of the string is fixed.
            val ua = "Peltedor/4.12.1 (Linux;Android ${Build.VERSION.RELEASE}) Player/2.18.1"
            HttpClientHolder(ctx, ua)
        }
        19 -> app.styled.StyledTextView(ctx).apply {
            setTextIsSelectable(false)
            ViewUtils.applyTextDefaults(this)
            // Hyphenation control exists from API 23 on, so older devices skip the call and keep
            // their default.
            if (Build.VERSION.SDK_INT >= 23) {
                ApiHelper.disableHyphenation(this)
            }
            isClickable = false
            setBackgroundColor(Color.TRANSPARENT)
            setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
            setPadding(0, 0, 0, 0)
        }
        else -> AppCompatButton(ctx, null).apply {
            id = View.generateViewId()
            isAllCaps = false
            isClickable = false
            stateListAnimator = null
            ellipsize = TextUtils.TruncateAt.END
            isSingleLine = true
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        }
    }
}
