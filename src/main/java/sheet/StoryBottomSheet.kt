package sheet

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

// stories_sdk: written from callers (BottomSheetHideRunnable): the story viewer's bottom sheet;
// giftsSheet is the sheet's behaviour that the runnable sets back to collapsed.
class StoryBottomSheet(context: Context) : BottomSheetDialog(context) {
    val giftsSheet: BottomSheetBehavior<*>?
        get() = if (isShowing) behavior else null

    fun showContent(content: View) {
        setContentView(content)
        show()
    }
}
