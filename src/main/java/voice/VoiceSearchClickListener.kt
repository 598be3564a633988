package voice

import android.content.ActivityNotFoundException
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import android.widget.Toast
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.VoiceSearchView

/**
 * The microphone of a search field: starts speech recognition through the field's launcher (its
 * result becomes the query); says so when no app on the device recognizes speech.
 */
class VoiceSearchClickListener(private val searchView: VoiceSearchView) : View.OnClickListener {

    override fun onClick(v: View) {
        val launcher = searchView.voiceSearchLauncher ?: return
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        try {
            launcher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(v.context, R.string.shared_ui_no_voice_search, Toast.LENGTH_SHORT).show()
        }
    }
}
