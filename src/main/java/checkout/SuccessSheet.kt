package checkout

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

// successSheet is the success sheet's behaviour, set back to collapsed by SuccessSheetHideRunnable. DispatchLambda
// kinds 7/last's Renderer (pending) opens it, which nothing constructs.
class SuccessSheet(context: Context) : BottomSheetDialog(context) {
    val successSheet: BottomSheetBehavior<*>?
        get() = if (isShowing) behavior else null

    fun showContent(content: View) {
        setContentView(content)
        show()
    }
}
