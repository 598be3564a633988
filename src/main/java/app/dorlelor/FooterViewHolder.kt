package app.dorlelor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R

/**
 * The last row of the links list (DorleLorAdapter's footer row), its spinner shown while the links load.
 */
class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(loading: Boolean) {
        itemView.findViewById<View>(R.id.load_more_progress).visibility = if (loading) View.VISIBLE else View.GONE
    }
}
