package extensions

import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.view.View
import android.view.ViewGroup

/**
 * Blurs what ChartPremiumView draws by [radius] (Android 12+, RenderEffect; older versions draw it sharp).
 * [parent] is the group the view is blurred against.
 */
fun View.setBlurRadius(radius: Float, @Suppress("UNUSED_PARAMETER") parent: ViewGroup?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP))
    }
}
