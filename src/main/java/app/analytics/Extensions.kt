package app.analytics

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenmetix.crypto.R

// The app.analytics extension functions (ExtensionsKt); those the shared
// widgets and the account screens call are here.

fun getAppCompatActivity(activity: Activity): AppCompatActivity = activity as AppCompatActivity

/** Shows the dialog unless the fragment manager has already saved its state. */
fun DialogFragment.showDialogFragment(fragmentManager: FragmentManager) {
    if (fragmentManager.isStateSaved) return
    show(fragmentManager, javaClass.name)
}

fun View.showView() {
    visibility = View.VISIBLE
}

fun View.hideView() {
    visibility = View.GONE
}

fun View.makeViewInvisible() {
    visibility = View.INVISIBLE
}

/** Sets the view's margins; those not given keep their value. */
fun View.setMargins(
    left: Int = (layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
    top: Int = (layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
    right: Int = (layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
    bottom: Int = (layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
) {
    val params = layoutParams as? android.view.ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left, top, right, bottom)
    layoutParams = params
}

/** Opens [url] in a browser; [newTask] starts it as a new task. A link no app handles is ignored. */
fun Context.openLink(url: String?, newTask: Boolean) {
    if (url.isNullOrEmpty()) return
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

fun Fragment.openLinkFromFragment(url: String?) {
    context?.openLink(url, false)
}

fun PackageManager.isPackageInstalled(packageName: String): Boolean =
    try {
        getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

/** The colour the context's theme gives this attribute. */
fun Int.resolveThemeColor(context: Context, resolveRefs: Boolean): Int {
    val value = TypedValue()
    context.theme.resolveAttribute(this, value, resolveRefs)
    return value.data
}

/** dp converted to whole pixels of the context's screen. */
fun Context.dpToPixels(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

/** Text made only of base64 characters, padded to whole 4-character groups (an inline image, not a file name). */
fun String.isBase64(): Boolean = isNotEmpty() && length % 4 == 0 && matches(Regex("[A-Za-z0-9+/]+={0,2}"))

/** The text as a number; 0 when it holds none. */
fun String.parseDoubleOrZero(): Double = toDoubleOrNull() ?: 0.0

/** Runs [action] after each change of the text, except changes made with [setTextSilently]. */
fun EditText.addAfterTextListener(action: (Editable?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            if (getTag(R.id.text_set_silently) == null) action(s)
        }
    })
}

/** Sets the text without the listeners of [addAfterTextListener] hearing of it. */
fun EditText.setTextSilently(text: CharSequence?) {
    setTag(R.id.text_set_silently, true)
    setText(text)
    setTag(R.id.text_set_silently, null)
}

/** The activity behind this context (a fragment's or a view's context wraps it). */
fun Context.getAppCompatActivity(): AppCompatActivity = di.activity.ComponentManager.findActivity(this) as AppCompatActivity

/** Image urls that ImageLoader loads in their own way (animated gif, svg picture) rather than as a plain bitmap. */
fun isSpecialImageUrl(url: String?): Boolean = url != null && (url.contains(".gif") || url.contains(".svg"))

/** The drawable [resId] in [context]'s theme, or null without a context or such a drawable. */
fun getDrawableOrNull(context: Context?, resId: Int): android.graphics.drawable.Drawable? =
    context?.let { runCatching { androidx.appcompat.content.res.AppCompatResources.getDrawable(it, resId) }.getOrNull() }

/**
 * Opens [url] in the app that handles it (LinkSpan). [newTask] starts it in a task of its own;
 * a context that is no activity always needs one. A blank url does nothing.
 */
fun openUrl(context: android.content.Context, url: String?, newTask: Boolean) {
    if (url.isNullOrBlank()) return
    val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
    if (newTask || context !is android.app.Activity) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: android.content.ActivityNotFoundException) {
        android.widget.Toast.makeText(context, "No App Available", android.widget.Toast.LENGTH_SHORT).show()
    }
}

/**
 * Opens [packageName]'s store page (WalletConnectOpenWalletActivity and PhantomConnectSignCallback
 * call it when the wallet app can't open the link): the Play Store app, else the store's web page.
 */
fun openPlayStore(context: Context, packageName: String) {
    val newTask = context !is Activity
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .apply { if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    } catch (e: ActivityNotFoundException) {
        openUrl(context, "https://play.google.com/store/apps/details?id=$packageName", newTask)
    }
}
