package app.storysheet

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.peltedor.config.STRConfig
import com.fentavio.peltedor.data.StoryGroupSponsoredData

// DispatchClickListener opens `StorySheet(context, config, sponsoredData).show()` from a story header's sponsor
// label, kind 10, and from the vertical feed, kind 28; R8's `a0_2` there is the group's StoryGroupSponsoredData,
// which StoryViewHolder passes.

/**
 * A sponsored group's sheet: a dialog at the bottom of the screen showing the sponsor's tag and description.
 */
class StorySheet(context: Context, val config: STRConfig?, val sponsoredData: StoryGroupSponsoredData) {
    val dialog = Dialog(context)

    val tagLabel = TextView(context).apply { text = sponsoredData.tag }

    val descriptionLabel = TextView(context).apply { text = sponsoredData.description }

    val isShowing: Boolean get() = dialog.isShowing

    init {
        dialog.setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tagLabel)
            addView(descriptionLabel)
        })
    }

    fun show() {
        dialog.show()
        dialog.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun dismiss() = dialog.dismiss()
}
