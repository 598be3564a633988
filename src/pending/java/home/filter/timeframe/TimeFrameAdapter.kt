/*
 * Shows time-frame filter choices as radio rows, and every holder it creates reports taps to the
 * one shared onItemClick handler.
 */
package home.filter.timeframe

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ads.CallbackDispatcher
import app.util.CommonUtils
import app.ui.binding.RadioItemBinding
import java.util.ArrayList

class TimeFrameAdapter(val onItemClick: CallbackDispatcher) : RecyclerView.Adapter<TimeFrameViewHolder>() {
    /**
     * Callers change this list directly and must then call notifyDataSetChanged, as
     * FragmentResultCallback kind 0 does.
     */
    val items = ArrayList<Any>()
    override fun getItemCount(): Int = this.items.size
    override fun onBindViewHolder(holder: TimeFrameViewHolder, position: Int) { holder.bind(this.items[position]) }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeFrameViewHolder { val layoutInflater = CommonUtils.inflaterFor("parent", parent); return TimeFrameViewHolder(RadioItemBinding.inflate(layoutInflater, parent), this.onItemClick) }
}
