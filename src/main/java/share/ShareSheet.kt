package share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import app.locale.LocaleStrings
import com.fentavio.peltedor.PeltedorLayoutDirection
import com.fentavio.peltedor.ShareType
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.config.PeltedorShareConfig
import com.google.android.material.bottomsheet.BottomSheetDialog

// The share sheet of a story (PeltedorInitFactory opens it from the story viewer's share button):
// copy the link, or send it through the system share chooser. With sharing disabled or no share URL
// configured it offers nothing.
class ShareSheet(
    private val shareType: ShareType?,
    private val storyType: StoryType?,
    private val activity: Activity,
    private val config: PeltedorShareConfig?,
    layoutDirection: PeltedorLayoutDirection?,
    private val localization: LocaleStrings?,
) : BottomSheetDialog(activity) {
    var hasCloseButton: Boolean = true
    /** Called with the link when the user shares it; the sheet copies or sends it itself when null. */
    var onShare: ((String) -> Unit)? = null

    val options = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        layoutDirection?.let { this.layoutDirection = it.layoutDirection }
    }

    /** The link shared, or null when this story may not be shared. */
    val link: String?
        get() = config?.shareUrl?.takeIf { shareType == ShareType.Link }

    init {
        setContentView(options)
    }

    override fun show() {
        options.removeAllViews()
        val url = link
        if (url != null) {
            options.addView(Button(activity).apply {
                text = "Copy link"
                setOnClickListener { copy(url); dismiss() }
            })
            options.addView(Button(activity).apply {
                text = "Share"
                setOnClickListener { send(url); dismiss() }
            })
        }
        if (hasCloseButton || url == null) {
            options.addView(Button(activity).apply { text = "Close"; setOnClickListener { dismiss() } })
        }
        super.show()
    }

    private fun copy(url: String) {
        val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("story link", url))
    }

    private fun send(url: String) {
        val share = onShare
        if (share != null) { share(url); return }
        activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url), null))
    }
}
