package app.question.adapter

import android.view.View
import app.app.question.QuestionModel
import app.feed.BaseViewHolder
import app.ui.binding.ToggleTextBinding

/**
 * Row holder for one question; a click reports the bound model and its current adapter position.
 */
class QuestionItemHolder(private val binding: ToggleTextBinding,
                         val onQuestionClick: Function2<QuestionModel, Int, Unit>) :
    BaseViewHolder(binding){
    init {
        binding.rootLayout.setOnClickListener(this::onItemClicked)
    }
    /**
     * Throws ClassCastException if the item is not a QuestionModel.
     */
    override fun setItem(item: Any) {
        val model = item as QuestionModel
        this.item = model
        binding.labelText.text = model.text
    }

    private fun onItemClicked(view: View){
        // Uses the position at click time, so it stays right after rows move, but may be
        // NO_POSITION if the row is being removed.
        onQuestionClick(item as QuestionModel, bindingAdapterPosition)
    }
}
