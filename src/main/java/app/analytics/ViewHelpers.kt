package app.analytics

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenmetix.crypto.R
import java.io.File
import java.io.FileOutputStream
import kotlin.math.cos

// View helpers of app.analytics that callers import
// (charts' share buttons, popups placed next to an anchor, holders' click rows,
// widgets' colours, alert switches set from the server's answer).

/** Where the view's top edge is on the screen, in pixels. */
fun View.getViewScreenY(): Int {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return location[1]
}

@JvmName("viewScreenY")
fun getViewScreenY(view: View): Int = view.getViewScreenY()

/** The view's position on the screen: x at 0, y at 1. */
fun View.getLocationOnScreen(): IntArray = IntArray(2).also { getLocationOnScreen(it) }

/** The height the view wants with no constraint (measured now, before it is laid out). */
fun View.measureHeight(): Int {
    measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    return measuredHeight
}

/** The width the view wants with no constraint. */
fun View.measureWidth(): Int {
    measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    return measuredWidth
}

/**
 * The room a card's drawn shadow takes on each side, horizontal then vertical (CardView's compat padding:
 * the largest elevation plus the part of the rounded corner outside its inset, the vertical side 1.5 times
 * the elevation). A view that is no card, or a card that draws no compat padding, has none.
 */
fun View.getShadowInsets(): Pair<Float, Float> {
    if (this !is CardView || !useCompatPadding) return 0f to 0f
    val corner = ((1 - cos(Math.toRadians(45.0))) * radius).toFloat()
    return (maxCardElevation + corner) to (maxCardElevation * 1.5f + corner)
}

fun View.setLayoutSize(width: Int, height: Int) {
    val params = layoutParams ?: return
    params.width = width
    params.height = height
    layoutParams = params
}

/** A click that runs [action] once per tap ([SingleClickListener] drops a second tap at once). */
fun View.setOnClickAction(action: (View) -> Unit) {
    setOnClickListener(object : SingleClickListener() {
        override fun onSingleClick(view: View) = action(view)
    })
}

/** A colour resource, with the current theme. */
fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

@JvmName("colorCompat")
fun getColorCompat(context: Context, colorRes: Int): Int = context.getColorCompat(colorRes)

/** Tints the image with a theme attribute's colour (a plain colour resource is taken as it is). */
fun ImageView.setTintColorRes(colorAttrOrRes: Int) {
    val color = if (resources.getResourceTypeName(colorAttrOrRes) == "attr") {
        val value = TypedValue()
        context.theme.resolveAttribute(colorAttrOrRes, value, true)
        if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    } else {
        ContextCompat.getColor(context, colorAttrOrRes)
    }
    imageTintList = ColorStateList.valueOf(color)
}

/** The system's share sheet for [text] (an address, a link) with [title] over the chooser. */
fun View.shareTextFromView(text: String?, title: String?) {
    if (text.isNullOrEmpty()) return
    shareText(context, text, title)
}

@JvmName("shareTextOf")
fun shareTextFromView(view: View, text: String?, title: String?) = view.shareTextFromView(text, title)

/**
 * Shares a picture of the view (a chart card, the converter): the views [hiddenIds] name (the share and
 * info buttons) are left out of it, the picture is drawn on [backgroundColor] (the window's background
 * when none is given), kept as a PNG in the cache's images folder and offered to the share sheet through
 * the app's file provider. When no app can take it, a message says so.
 */
fun View.shareViewImage(hiddenIds: Array<Int> = emptyArray(), backgroundColor: Int? = null) {
    if (width <= 0 || height <= 0) return
    val hidden = hiddenIds.mapNotNull { findViewById<View>(it) }.filter { it.visibility == View.VISIBLE }
    hidden.forEach { it.visibility = View.INVISIBLE }
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    if (backgroundColor != null) canvas.drawColor(backgroundColor) else rootView.background?.let {
        it.setBounds(0, 0, width, height)
        it.draw(canvas)
    }
    draw(canvas)
    hidden.forEach { it.visibility = View.VISIBLE }
    val folder = File(context.cacheDir, "images").apply { mkdirs() }
    val file = File(folder, "share_${System.currentTimeMillis()}.png")
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    try {
        val uri = FileProvider.getUriForFile(context.applicationContext, context.packageName, file)
        val send = Intent(Intent.ACTION_SEND).setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(send, context.getString(R.string.label_share)))
    } catch (e: Exception) {
        Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
    }
}

fun View.shareViewImage(hiddenId: Int) = shareViewImage(arrayOf(hiddenId))

@JvmName("shareViewImageOf")
fun shareViewImage(view: View, hiddenIds: Array<Int>, backgroundColor: Int) = view.shareViewImage(hiddenIds, backgroundColor)

/** Opens or closes the soft keyboard for [view] (an amount field that gets the focus). */
fun toggleKeyboard(view: View, show: Boolean) {
    val keyboard = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
    if (show) {
        view.requestFocus()
        keyboard.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    } else {
        keyboard.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun Fragment.requireFragmentDpToPixels(dp: Int): Int = requireContext().dpToPixels(dp)

/** A click runs [action] with the view; taps within half a second after it are dropped (ViewUtils.setOnSingleClick). */
fun View.setOnSafeClickListener(action: (View) -> Unit) = utils.ViewUtils.setOnSingleClick(this) { action(this) }

fun DialogFragment.showDialog(fragmentManager: FragmentManager) = showDialogFragment(fragmentManager)

/**
 * Sets the switch as the server's answer says without its change listener hearing of it (the listener
 * would send the change back): the listener is set aside for the change and put back. When the listener
 * cannot be read, the switch is set as it is and the listener hears the change.
 */
fun CompoundButton.setCheckedSilently(checked: Boolean) {
    val field = try {
        CompoundButton::class.java.getDeclaredField("mOnCheckedChangeListener").apply { isAccessible = true }
    } catch (e: Exception) {
        null
    }
    if (field == null) {
        isChecked = checked
        return
    }
    val listener = field.get(this) as CompoundButton.OnCheckedChangeListener?
    setOnCheckedChangeListener(null)
    isChecked = checked
    setOnCheckedChangeListener(listener)
}

/** A click listener set by a holder or popup on one of its views (the callers' call form). */
fun setOnClickListener(view: View, listener: View.OnClickListener?) = view.setOnClickListener(listener)

@JvmName("setOnClickLambda")
fun setOnClickListener(view: View, action: (View) -> Unit) = view.setOnClickListener { action(it) }
