/*
 * This row holder's root is a button, and a tap calls onButtonClick with no arguments, ignoring
 * the clicked view.
 */
package app.question.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.feed.BaseViewHolder
import app.ui.binding.ToolbarBinding

class ButtonItemHolder(
    binding: ToolbarBinding,
    val onButtonClick: () -> Unit
) : BaseViewHolder(binding) {

    /**
     * The root must be an AppCompatButton or the cast throws.
     */
    init {
        (binding.rootView as AppCompatButton).setOnClickListener(this::onItemClicked)
    }

    private fun onItemClicked(view: View) {
        onButtonClick()
    }

}
