/*
 * Inflates the coins filter layout and builds its binding by looking up the apply button, the
 * filterItems layout and the filters RecyclerView in that order. The first lookup that returns
 * null ends the chain, and the id being checked at that point is turned into a resource name for
 * the thrown NullPointerException. The root view is cast to NestedScrollView.
 */
package app.filters.coins

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentHomeCoinsFilterBinding
import com.google.android.play.core.appupdate.b_2

object FilterBindingInflater : Function1<LayoutInflater, FragmentHomeCoinsFilterBinding> {

    override fun invoke(p1: LayoutInflater): FragmentHomeCoinsFilterBinding {
        val view = p1.inflate(R.layout.fragment_home_coins_filter, null, false)
        // Id of the child currently looked up, reported if it is missing
        var missingId = R.id.filterApply
        val filterApply = b_2.r(view, R.id.filterApply) as AppCompatButton?
        if (filterApply != null) {
            missingId = R.id.filterItems
            // filterItems is only checked for presence; the binding is built without it.
            if (b_2.r(view, R.id.filterItems) as LinearLayout? != null) {
                missingId = R.id.rv_filters
                val recyclerView = b_2.r(view, R.id.rv_filters) as RecyclerView?
                if (recyclerView != null) {
                    return FragmentHomeCoinsFilterBinding(view as NestedScrollView, filterApply, recyclerView)
                }
            }
        }

        // missingId is advanced before each lookup, so it names the failing child, for example
        // rv_filters when only the RecyclerView is absent.
        val missingName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(missingName))
    }
}
