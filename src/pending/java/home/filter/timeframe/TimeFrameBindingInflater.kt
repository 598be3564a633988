/*
 * Builds the time-frame filter binding by inflating its layout without a parent and pairing the
 * root LinearLayout with its RecyclerView child.
 */
package home.filter.timeframe

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.FragmentHomeCoinsFilterTimeframeBinding

// Inflates the time frame filter layout into its binding
object TimeFrameBindingInflater : Function1<LayoutInflater, FragmentHomeCoinsFilterTimeframeBinding> {

    override fun invoke(inflater: LayoutInflater): FragmentHomeCoinsFilterTimeframeBinding {
        val view = inflater.inflate(2131558665, null, false)
        val root = view as LinearLayout
        // If the list view is missing, this throws at once with the name of the absent resource
        // instead of returning a binding with a null list.
        val list = com.google.android.play.core.appupdate.b_2.r(view, 2131364640) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(2131364640)}")
        return FragmentHomeCoinsFilterTimeframeBinding(root, list)
    }
}
