package app.stories.ui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.stories.widget.CommentEditText
import app.tracking.PeltedorEventType
import com.fentavio.peltedor.data.PeltedorCommentLayer
import com.fentavio.peltedor.data.PeltedorLayerItem

// A story's comment layer (ViewClickListener and FieldTextWatcher). Its prompt and a "write" pill show on the story;
// a tap (ViewClickListener 0)
// opens the field and holds the story; the post button shows only while there is text (FieldTextWatcher 0,
// which also keeps the text within maxLineCount lines); posting sends the comment once; closing the field
// (ViewClickListener 1) tells the SDK and lets the story go on.
class CommentInputView(context: Context) : BaseLayerView(context) {
    val maxLineCount = 4
    val prompt = TextView(context)
    val openButton = TextView(context)
    val field = CommentEditText(context)
    val postButton = Button(context)
    val closeButton = Button(context)
    private val inputRow = LinearLayout(context)
    private var fieldWatcher: FieldTextWatcher? = null

    /** The SDK's report of what the user did on the layer (kind, layer item, then up to three values). */
    internal var onUserReaction: (PeltedorEventType, PeltedorLayerItem, Any?, Any?, Any?) -> Unit = { _, _, _, _, _ -> }
    var onUserInteractionStarted: () -> Any? = {}
    var onUserInteractionEnded: () -> Any? = {}

    /** What the user posted (once per story). */
    var posted: String? = null
        private set

    val isInputOpen: Boolean get() = inputRow.visibility == View.VISIBLE

    override fun show() {
        removeAllViews()
        val layer = peltedorLayerItem.peltedorLayer as? PeltedorCommentLayer
        if (layer == null) { onLayerLoad(this, null); return }
        posted = null
        listOf(prompt, openButton, inputRow).forEach { (it.parent as? ViewGroup)?.removeView(it) }
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER }
        prompt.text = layer.text
        prompt.setTextColor(Color.WHITE)
        column.addView(prompt)
        openButton.text = layer.placeholder ?: "Write a comment"
        openButton.setTextColor(Color.WHITE)
        openButton.isEnabled = true
        openButton.setOnClickListener(ViewClickListener(this, 0))
        column.addView(openButton)
        fieldWatcher?.let { field.removeTextChangedListener(it) }
        field.text?.clear()
        fieldWatcher = FieldTextWatcher(0, field, this).also { field.addTextChangedListener(it) }
        postButton.text = "Post"
        postButton.visibility = View.GONE
        postButton.setOnClickListener { post() }
        closeButton.text = "×"
        closeButton.setOnClickListener(ViewClickListener(this, 1))
        inputRow.removeAllViews()
        inputRow.addView(field, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        inputRow.addView(postButton)
        inputRow.addView(closeButton)
        inputRow.visibility = View.GONE
        column.addView(inputRow)
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        onLayerLoad(this, null)
    }

    /** Opens or closes the field: open holds the story, closed lets it go on. */
    fun setCommentFocus(focused: Boolean) {
        if (focused == isInputOpen) return
        inputRow.visibility = if (focused) View.VISIBLE else View.GONE
        openButton.visibility = if (focused) View.GONE else View.VISIBLE
        if (focused) { field.requestFocus(); onUserInteractionStarted() } else { field.clearFocus(); onUserInteractionEnded() }
    }

    /** Sends the comment once (blank text sends nothing) and closes the field. */
    fun post() {
        val text = field.text?.toString()?.trim().orEmpty()
        if (text.isEmpty() || posted != null) return
        posted = text
        onUserReaction(PeltedorEventType.CommentSent, peltedorLayerItem, text, null, null)
        openButton.text = "Sent"
        openButton.isEnabled = false
        setCommentFocus(false)
    }

    override fun reset() {
        removeAllViews()
        if (isInputOpen) setCommentFocus(false)
    }

    companion object {
        /** The "write" pill was tapped: the field opens unless a comment was already sent. */
        @JvmStatic
        fun onCommentInputClick(view: CommentInputView) {
            if (view.posted != null) return
            view.setCommentFocus(true)
        }

        @JvmStatic
        fun showPostButton(view: CommentInputView) { view.postButton.visibility = View.VISIBLE }

        @JvmStatic
        fun hidePostButton(view: CommentInputView) { view.postButton.visibility = View.GONE }
    }
}
