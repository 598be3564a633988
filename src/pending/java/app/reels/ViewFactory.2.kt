// The rest of app.reels.ViewFactory: kind 2 (app.views.ViewHelper), not in the build.
// Each goes back into ViewFactory.kt's when once its classes compile; the other kinds are there.

package app.reels

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.views.ViewHelper

/**
 * Builds one object per call for the given kind; T is chosen by the caller and never checked, so
 * asking for a type that does not match kind fails with ClassCastException where the result is
 * used, not here.
 */
class ViewFactory<T>(
    private val context: Context,
    private val kind: Int
) : Function0<T> {
    /**
     * Each branch returns a different concrete type, so the cast to T is unavoidable; kind is the
     * only thing that ties the caller's T to a branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        2 -> ViewHelper.createView(context) as T
        else -> Unit
    }
}
