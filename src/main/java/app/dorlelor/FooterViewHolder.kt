package app.dorlelor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R

/**
 * Written from its caller (DorleLorAdapter's footer row, missing from the first commit): the last row of
 * the links list, its spinner shown while the links load.
 */
class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(loading: Boolean) {
        itemView.findViewById<View>(R.id.load_more_progress).visibility = if (loading) View.VISIBLE else View.GONE
    }
}
