/*
 * Turns an optional q0_2 config into pixel sizes, falling back to 16 dp text and zero for the
 * other dp values when config is null. Every size is computed on first read and then stays fixed.
 * The fitted-rect values need DimenConverter.initScreenRect to have run first.
 */
package app.peltedor.ui3

import android.graphics.Point
import com.fentavio.peltedor.data.q0_2
import com.fentavio.peltedor.data.Position
import com.fentavio.peltedor.data.ScaleType

class ScaleMetrics(val config: q0_2?, val scaleSizing: ScaleType, val scalePosition: Position) {

    /**
     * Width of the fitted rect, for example 1080 on a 1080 by 2400 screen, where offsetY comes to
     * (2400 - 1920) / 2 = 240.
     */
    val minSize: Float by lazy { DimenConverter.getFittedRect().width().toFloat() }

    val maxSize: Float by lazy { DimenConverter.getFittedRect().height().toFloat() }

    val textSize: Float by lazy { DimenConverter.dpToPxInt(config?.textSize ?: 16f).toFloat() }

    // Offsets that center the fitted rect on the screen
    val offsetY: Float by lazy { (DimenConverter.screenRectPx.height() - DimenConverter.getFittedRect().height()) / 2f }
    val offsetX: Float by lazy { (DimenConverter.screenRectPx.width() - DimenConverter.getFittedRect().width()) / 2f }

    val padding: Float by lazy { DimenConverter.dpToPxInt(config?.padding ?: 0f).toFloat() }

    val margin: Float by lazy { DimenConverter.dpToPxInt(config?.margin ?: 0f).toFloat() }

    val cornerRadius: Float by lazy { DimenConverter.dpToPxInt(config?.cornerRadius ?: 0f).toFloat() }

    val strokeWidth: Float by lazy { DimenConverter.dpToPxInt(config?.strokeWidth ?: 0f).toFloat() }

    val origin = Point(0, 0)

    val elevation: Float by lazy { DimenConverter.dpToPxInt(config?.elevation ?: 0f).toFloat() }
}
