/*
 * Runs one of three search-bar actions picked by the kind number: kind 0 starts speech recognition
 * through the view's voice helper and notifies the search listeners, kind 1 clears the search
 * text, and any other kind hides the keyboard.
 */
package searchbar

import android.content.Context
import android.content.Intent
import com.fenmetix.crypto.search_bar.CSSearchView
import toast.ToastUtils

class SearchActionHandler(private val searchView: CSSearchView, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val voiceHelper = searchView.voiceSearchHelper
                // With no voice helper nothing is launched, but the listeners below are still told
                // the voice icon was clicked.
                if (voiceHelper != null) {
                    val intent = Intent("android.speech.action.RECOGNIZE_SPEECH")
                    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
                    intent.putExtra("android.speech.extra.PROMPT", "Voice searching...")
                    val activity: Context = voiceHelper.activity
                    // When no installed app handles the speech action, a toast is shown instead of
                    // launching.
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        voiceHelper.launcher?.launch(intent, null)
                    } else {
                        ToastUtils.showToast(activity, "No searching app available")
                    }
                }
                searchView.searchListeners?.forEach { it.onVoiceSearchClicked() }
            }
            1 -> searchView.setSearchText("")
            else -> searchView.hideKeyboard()
        }
    }
}
