package app.analytics

import android.os.Bundle
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** A message for the user (the discover screens), shown while the fragment is attached; none for a blank text. */
fun Fragment.showFragmentMessage(message: String?) {
    val context = context ?: return
    if (message.isNullOrBlank()) return
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/** Fragment arguments from key/value pairs. */
fun toBundle(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
