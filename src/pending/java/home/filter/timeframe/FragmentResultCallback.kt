package home.filter.timeframe

import android.os.Bundle
import com.fenmetix.crypto.home.old_home.filters.home_coin_time_frame_filter.HomeCoinsFilterTimeFrameFragment

// Kind 0 fills the adapter with the given list; any other kind sends the filter result and closes the dialog
class FragmentResultCallback(val fragment: HomeCoinsFilterTimeFrameFragment, val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(input: Any?): Any? {
        when (kind) {
            0  -> {
                val list = input as List<Any>
                val adapter = fragment.adapterLazy.value
                // The list is replaced wholesale, so a full data set refresh is needed rather than
                // item-level notifications.
                adapter.items.clear()
                adapter.items.addAll(list)
                adapter.notifyDataSetChanged()
            }
            else -> {
                // An empty bundle is sent under the coins filter result key; listeners react to
                // the key, not its contents.
                fragment.parentFragmentManager.f0(
                    Bundle(), "fragment_result_coins_filter"
                )
                // The dialog closes only after the result is posted.
                fragment.dismiss()
            }
        }
        return Unit
    }
}
