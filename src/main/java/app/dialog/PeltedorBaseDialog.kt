package app.dialog

import android.app.Dialog
import android.content.Context

// The full-screen dialog base of the stories SDK's viewers (PeltedorVerticalFeedDialog extends it with a theme id
// and overrides pause/resume). The dialog itself
// pauses and resumes its content as its window loses and regains focus.
abstract class PeltedorBaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    /** Stops playback of what the dialog shows. */
    abstract fun pause()

    /** Restarts playback of what the dialog shows. */
    abstract fun resume()
}
