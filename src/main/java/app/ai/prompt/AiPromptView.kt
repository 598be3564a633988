/*
 * Builds a floating AI prompt widget from view_ai_prompt, with a button, a prompt panel and a
 * question list, all held in a DashboardBinding2. Clicks on the prompt text, the button and
 * view_invisible go through PromptClickListener kinds 0, 1 and 2, which call showQuestions,
 * dispatchResult and hidePrompt. showQuestions reveals the question panel and installs the lazily
 * created adapter. After layout, it hands sizing and placement to PromptShowAction. hidePrompt
 * shrinks the prompt into the button; when that animation ends it hides the panels and fires
 * enableDragListener before any follow-up action. The host gets events through the listener
 * properties, which are read each time an event fires, not when they are set.
 */
package app.ai.prompt

import app.question.adapter.ItemAdapter
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.viewbinding.ViewBindings
import app.ui.binding.DashboardBinding2
import app.feed.FeedItemDecoration
import app.fenmetix.question.FenmeTixQuestionModel
import app.fenmetix.question.QuestionSorter
import com.fenmetix.crypto.R
import views.Logger

class AiPromptView(activity: AppCompatActivity) : RelativeLayout(activity, null, 0) {

    val binding: DashboardBinding2

    /**
     * Holds the ItemAdapter that PromptDismissAction kind 1 builds on first access. It is typed
     * Any, so every read goes through getAdapter's cast.
     */
    private val questionsAdapter: Lazy<Any>
    /**
     * Receives (enableDrag, query, index) from dispatchResult, either at once or after the hide
     * animation; while null, results are dropped.
     */
    var buttonClickListener: ((Boolean, String?, Int) -> Unit)? = null
    var enableDragListener: (() -> Unit)? = null
    /**
     * Called first in showQuestions, before any view is changed.
     */
    var onShowQuestions: (() -> Unit)? = null
    /**
     * Invoked by PromptShowAction.showPrompt after the question panel starts animating in.
     */
    var onHidden: (() -> Unit)? = null

    companion object {
        const val MODE_OVERLAY = 0
    }

    init {
        // Inflates into this layout itself, so the lookups below search this view's own children.
        LayoutInflater.from(activity).inflate(R.layout.view_ai_prompt, this)
        // Every required child is looked up in turn; the first missing one aborts with its resource name.
        val button = ViewBindings.findChildViewById<View>(this, R.id.button_ai) as AppCompatButton? ?: throw missingViewError(R.id.button_ai)
        ViewBindings.findChildViewById<View>(this, R.id.iv_ai_sparkle) as AppCompatImageView? ?: throw missingViewError(R.id.iv_ai_sparkle)
        val layout = ViewBindings.findChildViewById<View>(this, R.id.layout_ai_prompt) as ConstraintLayout? ?: throw missingViewError(R.id.layout_ai_prompt)
        val layout1 = ViewBindings.findChildViewById<View>(this, R.id.layout_ai_questions) as ConstraintLayout? ?: throw missingViewError(R.id.layout_ai_questions)
        val layout2 = ViewBindings.findChildViewById<View>(this, R.id.layout_ai) as ConstraintLayout? ?: throw missingViewError(R.id.layout_ai)
        val view1 = ViewBindings.findChildViewById<View>(this, R.id.rv_ai_questions) as RecyclerView? ?: throw missingViewError(R.id.rv_ai_questions)
        val view2 = ViewBindings.findChildViewById<View>(this, R.id.tv_ai_prompt) as AppCompatTextView? ?: throw missingViewError(R.id.tv_ai_prompt)
        val view3 = ViewBindings.findChildViewById<View>(this, R.id.view_invisible) ?: throw missingViewError(R.id.view_invisible)
        // The argument order decides which binding field each child lands in, and the rest of the
        // code reads the children only through those fields.
        binding = DashboardBinding2(this, button, layout, layout1, layout2, view1, view2, view3)
        // The adapter is not built here: lazy defers PromptDismissAction kind 1 until getAdapter
        // is first called, from showQuestions or setQuestions.
        questionsAdapter = lazy(PromptDismissAction(this, 1))
        view2.setOnClickListener(PromptClickListener(this, 0))
        button.setOnClickListener(PromptClickListener(this, 1))
        view3.setOnClickListener(PromptClickListener(this, 2))
    }

    /**
     * Returns rather than throws, so each lookup can end with a throw that names the missing
     * resource.
     */
    private fun missingViewError(id: Int): NullPointerException {
        val resourceName = resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: " + resourceName)
    }

    private fun getAdapter(): ItemAdapter =
        questionsAdapter.value as ItemAdapter

    /**
     * Does nothing, not even running action2, unless the prompt group is visible. Otherwise it
     * moves the group to the button's x while scaling and fading it to zero over 300 ms.
     */
    fun hidePrompt(action2: (() -> Unit)?) {
        val binding2 = binding
        if ((binding2.rootView as ConstraintLayout).visibility == View.VISIBLE) {
            binding2.rootView.animate().x((binding2.secondaryView as AppCompatButton).x).scaleX(0.0f).scaleY(0.0f).alpha(0.0f).setDuration(300L).setListener(promptHiddenListener(action2)).start()
        }
    }

    /**
     * Delivers a result to buttonClickListener with the arguments reordered to (enableDrag, query,
     * index). If the prompt is open, delivery waits until the hide animation ends, so the host
     * sees the prompt already hidden.
     */
    fun dispatchResult(index: Int, query: String?, enableDrag: Boolean) {
        if ((binding.rootView as ConstraintLayout).visibility == View.VISIBLE) {
            // PromptResultCallback reads buttonClickListener at animation end, so a listener
            // replaced during the 300 ms is the one that gets called.
            hidePrompt(PromptResultCallback(this, enableDrag, query, index))
        } else {
            val clickListener = buttonClickListener
            if (clickListener != null) {
                clickListener.invoke(enableDrag, query, index)
            }
        }
    }

    /**
     * Swaps the prompt content for the question panel: tertiaryView becomes visible and
     * quaternaryView leaves the layout. Each call reassigns the same lazy adapter instance.
     */
    fun showQuestions() {
        onShowQuestions?.invoke()
        val binding = this.binding
        val tertiaryView = binding.tertiaryView as ConstraintLayout
        tertiaryView.visibility = View.VISIBLE
        val quaternaryView = binding.quaternaryView as ConstraintLayout
        quaternaryView.visibility = View.GONE

        val itemAdapter = getAdapter()

        val recyclerView = binding.quinaryView as RecyclerView
        recyclerView.adapter = itemAdapter
        val drawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ai_question_divider)
        // The divider decoration is added only once, so repeated calls reuse it.
        if ((0 until recyclerView.itemDecorationCount).none { recyclerView.getItemDecorationAt(it) is FeedItemDecoration }) {
            recyclerView.addItemDecoration(FeedItemDecoration(drawable, 0))
        }
        // Placement waits for the list's layout because PromptShowAction kind 2 compares the
        // list's measured width against the space beside the button.
        Logger.runAfterLayout(recyclerView, PromptShowAction(binding, this, 2))
    }

    /**
     * At the end of the hide animation: the prompt panels go, the button is deselected, dragging is
     * re-enabled, then [action] runs (the merged animator listener, kind 3).
     */
    private fun promptHiddenListener(action: (() -> Unit)?) = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            binding.senaryView.visibility = View.GONE
            binding.rootView.visibility = View.GONE
            binding.tertiaryView.visibility = View.GONE
            binding.secondaryView.isSelected = false
            // Dragging is re-enabled before action runs, so a result delivered from dispatchResult
            // arrives with dragging already restored.
            enableDragListener?.invoke()
            action?.invoke()
        }
    }

    internal fun getButton(): AppCompatButton {
        val button = binding.secondaryView as AppCompatButton
        return button
    }

    /**
     * Same effect as assigning the property directly.
     */
    internal fun setButtonClickListener(listener: (Boolean, String?, Int) -> Unit) {
        buttonClickListener = listener
    }

    internal fun setEnableDragListener(listener: () -> Unit) {
        enableDragListener = listener
    }

    /**
     * Replaces the whole list with QuestionSorter first, then one FenmeTixQuestionModel per string
     * in input order. An empty list leaves only QuestionSorter. Calling this before showQuestions
     * creates the adapter early. The list is cleared and refilled in place, so the whole list is
     * redrawn.
     */
    internal fun setQuestions(questions: List<String>) {
        val itemAdapter = getAdapter()
        val items = questions.map { FenmeTixQuestionModel(it) }

        val allItems = listOf(QuestionSorter) + items
        itemAdapter.items.clear()
        itemAdapter.items.addAll(allItems)
        itemAdapter.notifyDataSetChanged()
    }
}
