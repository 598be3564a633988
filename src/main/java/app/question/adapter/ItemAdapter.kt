/*
 * A list adapter that shows question rows and button rows from its items list. Each bound row is
 * handed to BaseViewHolder.setItem. Nothing here notifies the adapter of changes to items, so
 * whoever changes the list must do that.
 */
package app.question.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.fenmetix.question.FenmeTixQuestionModel
import app.feed.BaseViewHolder
import app.analytics.ListItem
import app.ui.binding.ToggleTextBinding
import app.ui.binding.ToolbarBinding
import com.fenmetix.crypto.R

/**
 * Two row types share one list; getItemType of each ListItem picks the holder that
 * onCreateViewHolder builds.
 */
class ItemAdapter(
    private val questionClickListener: Function2<FenmeTixQuestionModel, Int, Unit>,
    private val buttonClickListener: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list is public and mutable; getItemCount and getItemViewType read it directly on each
     * call.
     */
    val items = mutableListOf<ListItem>()

    override fun getItemViewType(position: Int): Int {
        // getItemType must return 0 for a question row; any other value builds a button holder.
        return items[position].getItemType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // view type 0 is a question row, any other type is the button row
        return if (viewType == 0) {
            val view = inflater.inflate(R.layout.item_ai_question, parent, false)
            val labelText = view.findViewById<AppCompatTextView?>(R.id.tv_ai_question)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        view.resources.getResourceName(R.id.tv_ai_question)
                    )
                )
            val binding = ToggleTextBinding(view as ConstraintLayout, labelText, 3)
            // On a click, the listener receives the question model and the holder's adapter
            // position.
            QuestionItemHolder(binding,questionClickListener)
        } else {
            val view = inflater.inflate(R.layout.item_ai_question_button, parent, false)
                ?: throw NullPointerException("rootView")
            val binding = ToolbarBinding(view as AppCompatButton, 3)
            ButtonItemHolder(binding,buttonClickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).setItem(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
