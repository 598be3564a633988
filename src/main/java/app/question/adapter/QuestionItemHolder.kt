/*
 * Holds one question row: setItem stores the model and shows its text, and a click reports that
 * stored model with the holder's adapter position.
 */
package app.question.adapter

import android.view.View
import app.fenmetix.question.FenmeTixQuestionModel
import app.feed.BaseViewHolder
import app.ui.binding.ToggleTextBinding

class QuestionItemHolder(private val binding: ToggleTextBinding,
                         val onQuestionClick: Function2<FenmeTixQuestionModel, Int, Unit>) :
    BaseViewHolder(binding){
    init {
        binding.rootView.setOnClickListener(this::onItemClicked)
    }
    /**
     * Throws ClassCastException if the item is not a FenmeTixQuestionModel.
     */
    override fun setItem(item: Any) {
        val model = item as FenmeTixQuestionModel
        this.item = model
        binding.desktopText.text = model.text
    }

    private fun onItemClicked(view: View){
        // The cast relies on setItem having run before any click. bindingAdapterPosition is
        // RecyclerView.NO_POSITION (-1) once the holder is no longer bound.
        onQuestionClick(item as FenmeTixQuestionModel, bindingAdapterPosition)
    }
}
