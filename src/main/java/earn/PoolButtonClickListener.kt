/*
 * Handles taps on an EarnPoolViewHolder row. actionType picks the branch, and every branch reads
 * the holder's current item as EarnPoolModel. Codes 0 and 1 call onPoolActionClick with false and
 * true respectively. Any other code publishes the pool's safety scores together with the tapped
 * view's window y position. Every branch casts the adapter's delegate to
 * EarnProtocolDetailViewModel.
 */
package earn

import android.view.View
import com.fenmetix.crypto.defi.earn.pool.EarnPoolModel

class PoolButtonClickListener(
    val holder: EarnPoolViewHolder,
    val actionType: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionType) {
            // deposit button
            0 -> {
                // This cast throws if holder.item is null or is not an EarnPoolModel.
                val item = holder.item as EarnPoolModel
                EarnProtocolDetailViewModel.onPoolActionClick(
                    holder.poolActionClickListener.delegate as EarnProtocolDetailViewModel, false, item
                )
            }
            // withdraw button
            1 -> {
                val item = holder.item as EarnPoolModel
                EarnProtocolDetailViewModel.onPoolActionClick(
                    holder.poolActionClickListener.delegate as EarnProtocolDetailViewModel, true, item
                )
            }
            // safety score view
            else -> {
                val item = holder.item as EarnPoolModel
                val safetyScore = item.safetyScore
                // When safetyScore is null, the tap does nothing.
                if (safetyScore != null) {
                    val clickedView = view!!
                    val x = IntArray(2)
                    // getLocationInWindow writes x into x[0] and y into x[1]; only the y value is
                    // passed on.
                    clickedView.getLocationInWindow(x)
                    // (R8's merged holder at this site: the screen's safety-score list)
                    (holder.poolActionClickListener.delegate as EarnProtocolDetailViewModel).safetyScoreLiveData
                        .value = SafetyScoreListModel(safetyScore, x[1])
                }
            }
        }
    }
}
