// The rest of app.stories.ui.ViewFactory2: its kind 19, whose views or helpers are not in the build. Each goes back
// into ViewFactory2.kt's when once its classes compile; the other kinds are there.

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

import views.ViewUtils
import app.compat.ApiHelper
import app.styled.StyledTextView

/**
 * `Function0<Any>` factory for views, preferences and helpers. `paramType` selects what to construct.
 */
internal class ViewFactory2(private val ctx: Context, private val paramType: Int) : Function0<Any> {
    /**
     * Each call builds a new instance, so callers that need one shared view or handler must keep
     * the result. Any index outside 0..28 falls through to the `else` button.
     */
    override operator fun invoke(): Any = when (paramType) {
        19 -> StyledTextView(ctx).apply {
            setTextIsSelectable(false)
            ViewUtils.applyTextDefaults(this)
            // Extra settings apply only from API 23 upward; older devices skip them.
            if (Build.VERSION.SDK_INT >= 23) {
                ApiHelper.applyApi23Settings(this)
            }
            isClickable = false
            setBackgroundColor(Color.TRANSPARENT)
            // Zero radius and transparent color turn off any text shadow.
            setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
            setPadding(0, 0, 0, 0)
        }
        else -> Unit
    }
}
