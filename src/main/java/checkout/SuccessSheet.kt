package checkout

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

// stories_sdk: written from callers (SuccessSheetHideRunnable): successSheet is its behaviour, set back to
// collapsed by the runnable. The first commit opens it only as DispatchLambda kinds 7/last's Renderer (pending), which nothing constructs.
class SuccessSheet(context: Context) : BottomSheetDialog(context) {
    val successSheet: BottomSheetBehavior<*>?
        get() = if (isShowing) behavior else null

    fun showContent(content: View) {
        setContentView(content)
        show()
    }
}
