/*
 * Lists a fixed array of languages, one text row each. Every holder gets the same listener and the
 * selected language. Binding passes the language at the position, so the array's order is the
 * display order.
 */
package app.language.picker

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di2.Language
import app.holders.BaseViewHolder
import app.language.LanguageSelectListener
import app.placeholder.MultiItemViewHolder
import app.ui.binding.EmptyStateBinding
import com.fenmetix.crypto.R
import views.ViewInflater

class LanguageAdapter(
    private val languages: Array<Language>,
    private val selectedLanguage: Language,
    private val listener: LanguageSelectListener,
) : RecyclerView.Adapter<BaseViewHolder<*, Any>>() {

    override fun getItemCount(): Int = languages.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<*, Any> {
        // A null inflate result throws with the message rootView instead of continuing.
        val view = ViewInflater.inflate(parent, R.layout.view_item_simple_text_view, parent, false)
            ?: throw NullPointerException("rootView")
        val textView = view as TextView
        // The inflated TextView serves as both the binding's root and its text view.
        val binding = EmptyStateBinding(textView, textView, 19)
        return MultiItemViewHolder(binding, listener, selectedLanguage)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<*, Any>,
        position: Int,
    ) {
        holder.bind(languages[position])
    }
}
