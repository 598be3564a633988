package app.stories.ui

import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.fentavio.peltedor.data.PeltedorColor

// What a poll shows its result on (the two option views, the bar behind them) and the state the swap animation
// reads (ButtonAnimationListener, TextSwapAnimationListener and BackgroundAnimationListener).

/** A poll's result views: the two options over a background that fills by each option's share. */
interface TextSwapAnimationHolder {
    val backgroundView: View
    val optionLeftView: TextView
    val optionRightView: TextView

    /** How far an option moves aside when the other one takes the whole bar. */
    val optionOffset: Int

    /** Inner padding that keeps an option's text off the bar's outer edge once the result shows. */
    val paddingValue: Int
    /** The poll's look the animations read (its theme colour). */
    val peltedorLayer: PollTheme

    /**
     * The bar's background: its base, and over it the theme colour filling [level] (0..1) of the bar from
     * the side [backgroundSide] names (ALL: the whole bar at that level's opacity).
     */
    fun createBackground(backgroundSide: BackgroundSide, level: Float, themeColor: Int): Drawable {
        val radius = backgroundView.resources.displayMetrics.density * 12f
        val base = GradientDrawable().apply { cornerRadius = radius; setColor(0x33FFFFFF) }
        val share = level.coerceIn(0f, 1f)
        val fill = GradientDrawable().apply { cornerRadius = radius; setColor(themeColor) }
        return when (backgroundSide) {
            BackgroundSide.ALL -> LayerDrawable(arrayOf(base, fill.apply { alpha = (share * 255).toInt() }))
            BackgroundSide.ONLY_LEFT, BackgroundSide.ONLY_RIGHT -> {
                val gravity = if (backgroundSide == BackgroundSide.ONLY_LEFT) Gravity.LEFT else Gravity.RIGHT
                LayerDrawable(arrayOf(base, ClipDrawable(fill, gravity, ClipDrawable.HORIZONTAL).apply { this.level = (share * 10000).toInt() }))
            }
        }
    }
}

/** Which part of a poll's bar the theme colour fills. */
enum class BackgroundSide { ALL, ONLY_LEFT, ONLY_RIGHT }

/** Where a poll stands: nothing shown yet, shown and not voted, or voted (its result shows). */
enum class PollState { NONE, NOT_VOTED_YET, VOTED }

/** A poll's theme: its primary colour, else the story's blue. */
class PollTheme(private val primary: PeltedorColor?) {
    fun primaryColor(): PeltedorColor = primary ?: PeltedorColor(0xFF1E88E5.toInt())
}
