/*
 * Holds a "show more" row, finds its text and content views once, and routes clicks on the text
 * through an ActionClickListener.
 */
package referral

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import io.sentry.android.core.S_2
import portfolio.csvimport.ActionClickListener

class ShowMoreViewHolder(view: View, showMoreClickListener: S_2) : RecyclerView.ViewHolder(view) {
    /**
     * The non-null assertions make construction throw if the inflated view lacks either id.
     */
    val showMoreText = view.findViewById<TextView>(R.id.show_more_text)!!
    val contentView = view.findViewById<View>(R.id.content_view)!!

    init {
        // ActionClickListener receives 3, this holder and the given listener.
        showMoreText.setOnClickListener(ActionClickListener(3, this, showMoreClickListener))
    }
}
