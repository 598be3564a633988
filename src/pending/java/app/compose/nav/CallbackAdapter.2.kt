// The rest of CallbackAdapter: kinds 6, 7 and 8, callbacks of Intercom's composables (home header backdrop, a survey's
// "other" option, the file action sheet) and Coil's AsyncImagePainter, which are in no file of the build. Go back into
// CallbackAdapter.invoke when they compile, then this file is deleted.
package app.compose.nav

import coil.compose.AsyncImagePainter.State.Success
import io.intercom.android.sdk.m5.home.ui.header.HomeHeaderBackdropKt
import io.intercom.android.sdk.survey.ui.questiontype.choice.OtherOptionKt
import io.intercom.android.sdk.survey.ui.questiontype.files.FileActionSheetKt
import io.intercom.android.sdk.ui.preview.data.IntercomPreviewFile

class CallbackAdapter(val callback: () -> Any?, val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        return when (kind) {
            6 -> {
                val onCardClick = callback
                HomeHeaderBackdropKt.b(onCardClick, p1 as Success)
            }

            7 -> {
                val onOtherChanged = callback
                OtherOptionKt.b(onOtherChanged, p1 as String)
            }

            8 -> {
                val onPreviewFile = callback
                FileActionSheetKt.e(onPreviewFile, p1 as IntercomPreviewFile)
            }

            else -> Unit
        }
    }
}
