package listeners

import android.view.View
import com.fenmetix.crypto.home.main.DominanceFragment
import homeactions.DominanceClickListener

/** A range button of the dominance chart picks that range. */
class DominanceRangeClickListener(private val fragment: DominanceFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.selectDominanceRange(DominanceClickListener.rangeOf(v), v)
    }
}
