package checkout

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

// stories_sdk: written from callers (SuccessSheetHideRunnable): the sheet shown after a product is
// added to the cart; successSheet is its behaviour, set back to collapsed by the runnable.
class SuccessSheet(context: Context) : BottomSheetDialog(context) {
    val successSheet: BottomSheetBehavior<*>?
        get() = if (isShowing) behavior else null

    fun showContent(content: View) {
        setContentView(content)
        show()
    }
}
