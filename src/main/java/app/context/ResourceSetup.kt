package app.context

import android.content.Context

// Readies the resources the SDK's views read (STRVerticalFeedView's init).
// The SDK's strings, art and fonts are the app's own here (aapt merges them into the app's R, and LocaleStrings reads
// them from the view's context), so there is nothing to load first.
@Suppress("UNUSED_PARAMETER")
internal fun initializeResources(context: Context) {
}
