package clicks

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Written from its caller (app.dorlelor.DorleLorAdapter's header row; R8 merged the first commit's plain
 * header holders under this name): a row that binds nothing.
 */
class DeFiAllShimmerViewHolder(view: View) : RecyclerView.ViewHolder(view)
