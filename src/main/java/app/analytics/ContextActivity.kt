package app.analytics

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity

/**
 * The activity behind a context (NftAssetClickHandler kind 0), through the
 * wrappers a Hilt fragment's context puts around it.
 */
fun Context.asActivity(): ComponentActivity {
    var context: Context = this
    while (context !is ComponentActivity) {
        context = (context as ContextWrapper).baseContext
    }
    return context
}
