/*
 * Holds the title TextView of a group header row in the exchange picker.
 */
package app.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R

class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val titleView = itemView.findViewById<View>(R.id.title) as TextView
}
