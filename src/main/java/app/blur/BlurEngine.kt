/*
 * Blurs a bitmap in place with RenderScript's intrinsic blur, creating the context and script on
 * first use and keeping one output allocation that is rebuilt only when the bitmap size changes.
 */
package app.blur

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

class BlurEngine(context: Context) {
    private val renderScriptLazy = lazy {
        RenderScript.create(context)
    }
    private val blurScriptLazy  = lazy {
        // U8_4 matches the four 8-bit channels of the ARGB_8888 bitmap that BlurController
        // creates.
        ScriptIntrinsicBlur.create(renderScriptLazy.value, Element.U8_4(renderScriptLazy.value))
    }
    private var outputAllocation: Allocation? = null
    private var cachedWidth = -1
    private var cachedHeight = -1

    private val renderScript: RenderScript
        get() = renderScriptLazy.value

    private val blurScript: ScriptIntrinsicBlur
        get() = blurScriptLazy.value

    /**
     * Each call creates and destroys its own input allocation, and it copies the result back into
     * bitmap, so the caller gets the same object back, now blurred.
     */
    fun blur(bitmap: Bitmap, radius: Float): Bitmap {
        val input = Allocation.createFromBitmap(renderScript, bitmap)
        // the output allocation is reused while the bitmap size stays the same
        if (bitmap.height != cachedHeight || bitmap.width != cachedWidth) {
            outputAllocation?.destroy()
            outputAllocation = Allocation.createTyped(renderScript, input.type)
            cachedWidth = bitmap.width
            cachedHeight = bitmap.height
        }
        blurScript.setRadius(radius)
        blurScript.setInput(input)
        blurScript.forEach(outputAllocation)
        outputAllocation?.copyTo(bitmap)
        input.destroy()
        return bitmap
    }
}
