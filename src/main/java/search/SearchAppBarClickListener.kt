package search

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import android.widget.Toast
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.SearchAppBar

/**
 * Clicks on a SearchAppBar's actions. Kind 0, the left icon (a back arrow unless the screen sets
 * another): leaves the screen. Kind 1, the right action of the search field: a microphone while
 * the query is empty (starts speech recognition), a cross once something is typed (clears it).
 */
class SearchAppBarClickListener(
    private val bar: SearchAppBar,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> (bar.context as? Activity)?.onBackPressed()
            else -> {
                if (bar.queryText.isNotEmpty()) {
                    bar.setQueryText("")
                    return
                }
                val launcher = bar.voiceSearchLauncher ?: return
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                try {
                    launcher.launch(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(v.context, R.string.shared_ui_no_voice_search, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
